/* Flutter firebase_core stand-in: FlutterFirebasePlugin, with the thread pool the Firebase plugins share. */
package io.flutter.plugins.firebase.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface FlutterFirebasePlugin {
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
}
