/*
 * The advertise-permission plugin: serves PermissionMethodHandler kinds 0, 1 and 2 on
 * dev.flutter.pigeon.universal_ble.UniversalBlePeripheralPermission.<call> (hasPermission,
 * requestPermission, setTag) and hands Android's permission answers to its PermissionHandler.
 */
package app.ble

import io.flutter.embedding.engine.plugins.ActivityAware
import io.flutter.embedding.engine.plugins.ActivityBinding
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Keeps one PermissionHandler, made on engine attach and given the activity on activity attach,
 * plus the last tag that Dart set.
 */
class BlePermissionPlugin : PermissionPlugin, FlutterPlugin, ActivityAware {

    var permissionHandler: PermissionHandler? = null
    var currentTag: String? = null

    override fun onAttachedToEngine(binding: embedding.EngineBinding) {
        permissionHandler = PermissionHandler(binding.context)
        // The index in CALLS is the handler's kind, so CHANNEL plus setTag is served with kind 2;
        // reordering CALLS changes which call each channel runs.
        CALLS.forEachIndexed { kind, call ->
            BasicMessageChannel(binding.messenger, CHANNEL + call, util.MathUtil.callbackCodec(), null, 17)
                .setMessageHandler(PermissionMethodHandler(this, kind))
        }
    }

    override fun onAttachedToActivity(binding: ActivityBinding) {
        // An activity attached before the engine leaves no handler to wire, so this returns.
        val handler = permissionHandler ?: return
        handler.activity = binding.activity
        // Android's permission answers reach the handler through this listener.
        binding.addRequestPermissionsResultListener(handler)
    }

    /**
     * Each call replaces the previous tag.
     */
    override fun setTag(tag: String) {
        currentTag = tag
    }

    companion object {
        const val CHANNEL = "dev.flutter.pigeon.universal_ble.UniversalBlePeripheralPermission."
        val CALLS = listOf("hasPermission", "requestPermission", "setTag")
    }
}
