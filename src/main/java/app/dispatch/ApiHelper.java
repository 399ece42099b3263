/*
 * Static one-line wrappers that give an image reader builder, surface control, view, bundle or
 * back dispatcher fixed arguments, keeping these newer platform calls in one class.
 */
package app.dispatch;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

/**
 * Thin wrappers around newer platform APIs.
 */
public abstract class ApiHelper {
    public static void applyYuvFormat(ImageReader.Builder builder) {
        // The builder setters change the passed builder in place, and their return values are
        // discarded.
        builder.setImageFormat(34);
    }

    public static void applyHardwareUsage(ImageReader.Builder builder) {
        builder.setUsage(256);
    }

    public static void limitImagesToFour(ImageReader.Builder builder) {
        // Caps the reader at four images at once; the seven-image variant below differs only in
        // the count.
        builder.setMaxImages(4);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        // Builds a flags object from the int 4096 for the typed PackageInfoFlags overloads.
        return PackageManager.PackageInfoFlags.of(4096);
    }

    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        // Zero means no resolve flags are set.
        return PackageManager.ResolveInfoFlags.of(0);
    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static OnBackInvokedCallback toBackCallback(Object callback) {
        // Unchecked cast, so a non-callback object fails here with a ClassCastException.
        return (OnBackInvokedCallback) callback;
    }

    public static ArrayList getSelectedItems(Bundle bundle) {
        // Uses the class-typed getParcelableArrayList overload and returns null when the bundle
        // has no selectedItems entry.
        return bundle.getParcelableArrayList("selectedItems", Parcelable.class);
    }

    public static void noop() {
    }

    public static void awaitFence(SyncFence syncFence) {
        // Blocks the calling thread until the fence signals, with no timeout.
        syncFence.awaitForever();
    }

    public static void limitImagesToSeven(ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }

    public static void hideSurface(SurfaceControl.Builder builder) {
        builder.setHidden(false);
    }

    public static void setCropRect(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl, Rect rect) {
        // The crop is recorded on the transaction and only takes effect when that transaction is
        // applied.
        transaction.setCrop(surfaceControl, rect);
    }

    public static void disableHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallbackAdapter callback) {
        // Registers the adapter with the fixed priority 1000000, given as a literal.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
