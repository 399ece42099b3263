/* Flutter engine stand-in: a plugin that also wants the activity (ActivityAware). */
package io.flutter.embedding.engine.plugins;

public interface ActivityAware {
    void onAttachedToActivity(ActivityBinding binding);
}
