/*
 * Stands in for FirebaseInitProvider, the content provider through which the Firebase SDKs start
 * themselves before the first activity; the start has no provider phase, so it is attached with
 * the plugins. It starts the transport runtime (no backends until one is registered), the app
 * start trace and Performance's gauge manager.
 */
package com.google.firebase.provider;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.gauges.GaugeManager;

import java.util.concurrent.ConcurrentHashMap;

import app.uploads.DeliveryRuntime;
import embedding.EngineBinding;
import gauge.MemoryGaugeCollector;
import gauge.SampleCollector;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FirebaseInitProvider implements FlutterPlugin {
    public static GaugeManager gaugeManager;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        AppStartTrace.getInstance();
        DeliveryRuntime.initialize(binding.context, new ConcurrentHashMap<>());
        gaugeManager = new GaugeManager(new MemoryGaugeCollector(), new SampleCollector());
    }
}
