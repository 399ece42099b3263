/* Flutter engine stand-in: a plugin that the engine attaches (FlutterPlugin). */
package io.flutter.embedding.engine.plugins;

public interface FlutterPlugin {
    void onAttachedToEngine(embedding.EngineBinding binding);
}
