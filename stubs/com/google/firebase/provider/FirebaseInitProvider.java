/*
 * Stands in for FirebaseInitProvider, the content provider through which the Firebase SDKs start
 * themselves before the first activity; the start has no provider phase, so it is attached with
 * the plugins. It starts the component runtime with FirebaseCommonRegistrar's components, the
 * transport runtime (no backends until one is registered), the app start trace (told when an
 * activity resumes), Performance's device cache (PerfPreferenceCache) and its gauge manager.
 */
package com.google.firebase.provider;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.gauges.GaugeManager;

import java.util.concurrent.ConcurrentHashMap;

import app.components.ComponentRuntime;
import app.dranetec.PerfPreferenceCache;
import app.uploads.DeliveryRuntime;
import embedding.EngineBinding;
import gauge.MemoryGaugeCollector;
import gauge.SampleCollector;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FirebaseInitProvider implements FlutterPlugin {
    public static GaugeManager gaugeManager;
    public static ComponentRuntime components;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        components = new ComponentRuntime(binding.context, FirebaseCommonRegistrar.getComponents());
        AppStartTrace.getInstance().registerActivityLifecycleCallbacks(binding.context);
        PerfPreferenceCache.getInstance().initPrefs(binding.context);
        DeliveryRuntime.initialize(binding.context, new ConcurrentHashMap<>());
        gaugeManager = new GaugeManager(new MemoryGaugeCollector(), new SampleCollector());
    }
}
