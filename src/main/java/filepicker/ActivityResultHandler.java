/*
 * Turns a finished document picking activity into one reply on the plugin's pending callback.
 * Request 1001 gets a single map, 1002 and 1003 get a list of maps, and any other request gets
 * null. The plugin's callback and pendingOptions are shared state that is read here and then
 * cleared.
 */
package filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import options.PickerOptions;

import kotlin.collections.CollectionsKt;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import androidx.documentfile.provider.DocumentFile;

public final class ActivityResultHandler implements PluginRegistry.ActivityResultListener {

    public final DocumentPickerPlugin plugin;

    public ActivityResultHandler(DocumentPickerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        DocumentPickerPlugin hold = plugin;
        MethodChannel.Result cb = hold.callback;
        // With no pending callback there is nobody to answer, so the result is dropped and the
        // plugin state is left untouched.
        if (cb == null) return true;

        try {
            switch (requestCode) {
                // single document, optionally keeping a persistable grant
                case 1001:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Uri uri = data.getData();
                        PickerOptions po = hold.pendingOptions;
                        // Only PermissionOptions can request a persistable grant; any other
                        // pending options, or none, go straight to the reply.
                        if (uri != null && po instanceof PermissionOptions) {
                            PermissionOptions permOpts = (PermissionOptions) po;
                            if (permOpts.persistable) {
                                // For example, writable=true with persistable=true takes read and
                                // write; writable=false takes read only.
                                int take = permOpts.writable
                                    ? Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    : Intent.FLAG_GRANT_READ_URI_PERMISSION;
                                hold.context.getContentResolver().takePersistableUriPermission(uri, take);
                            }
                        }
                        DocumentFile pending = hold.createPendingUri(String.valueOf(uri), true);
                        // The callback field is read again rather than reusing cb, and the reply
                        // is skipped if it is null by now.
                        MethodChannel.Result cur = hold.callback;
                        if (cur != null) cur.success(DocumentPickerPlugin.toMap(pending));
                    } else {
                        // A cancelled pick or missing intent data is answered with null rather
                        // than an error.
                        cb.success(null);
                    }
                    break;

                case 1002:
                case 1003:
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        cb.success(null);
                        break;
                    }

                    // only request 1003 honours the multiple option; 1002 always reads clip data
                    boolean multiple;
                    // Example: request 1003 with MultiPickOptions(false) and three clip items
                    // returns one entry from getData, while request 1002 with the same intent
                    // returns all three.
                    if (requestCode == 1003) {
                        PickerOptions po = hold.pendingOptions;
                        multiple = (po instanceof MultiPickOptions) && ((MultiPickOptions) po).multiple;
                    } else {
                        multiple = true;
                    }

                    List<Uri> uris;
                    ClipData clipData = data.getClipData();
                    // When the intent carries no clip data, the single data URI is used even if
                    // multiple is true.
                    if (multiple && clipData != null) {
                        uris = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uris.add(clipData.getItemAt(i).getUri());
                        }
                    } else {
                        Uri uri = data.getData();
                        uris = CollectionsKt.listOf(uri);
                    }

                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Uri uri : uris) {
                        DocumentFile pending = hold.createPendingUri(uri.toString(), false);
                        list.add(DocumentPickerPlugin.toMap(pending));
                    }

                    MethodChannel.Result cur = hold.callback;
                    if (cur != null) cur.success(list);
                    break;

                default:
                    cb.success(null);
            }
        } catch (Exception e) {
            // Any exception from the steps above, including a failed permission grant, becomes a
            // PluginError reply carrying the exception message.
            MethodChannel.Result cur = hold.callback;
            if (cur != null) cur.error("PluginError", e.getMessage(), null);
        }

        // Cleared after a success, a null reply or an error alike, so the next request cannot
        // receive this result or reuse these options.
        hold.callback = null;
        hold.pendingOptions = null;
        return true;
    }
}
