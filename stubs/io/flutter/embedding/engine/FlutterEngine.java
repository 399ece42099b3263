/* Flutter engine stand-in: the engine an activity runs, with its messenger and its plugins (FlutterEngine). */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.ActivityAware;
import io.flutter.embedding.engine.plugins.ActivityBinding;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.ArrayList;
import java.util.List;
import io.flutter.plugin.common.BinaryMessenger;

public final class FlutterEngine {
    public final BinaryMessenger messenger = new BinaryMessenger();
    public final Context context;
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    public ActivityBinding activityBinding;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public BinaryMessenger getMessenger() {
        return messenger;
    }

    /**
     * A plugin added twice is kept and attached twice by this stub, unlike Flutter's plugin
     * registry, which ignores a plugin whose class is already added.
     */
    public void addPlugin(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(new embedding.EngineBinding(context, messenger));
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(ActivityBinding binding) {
        activityBinding = binding;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }
    }
}
