/*
 * Flutter engine stand-in: the activity that runs an engine (FlutterActivity), on the app's
 * activity base (androidx.fragment.app.FragmentActivity, that is app.dispatch.HostActivity). On create it makes
 * the engine, lets the app configure it and attaches the plugins to this activity; activity
 * results and permission answers go to the plugins' listeners.
 */
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.ActivityBinding;

public class FlutterActivity extends androidx.fragment.app.FragmentActivity {
    protected FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(getApplicationContext());
        configureFlutterEngine(flutterEngine);
        flutterEngine.attachToActivity(new ActivityBinding(this));
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flutterEngine.activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        flutterEngine.activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
