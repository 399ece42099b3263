/*
 * Each instance holds a kind selector, a target object, an int code and an argument, and run()
 * switches on kind to perform one deferred callback on the target. Kind 0 delivers a parsed
 * activity result through a result registry. Kind 1 turns an intent-sender failure into a result,
 * and kind 2 forwards to an indexed receiver. Kinds 3 to 5 send Bluetooth events over named
 * message channels, and every other kind reaches a scroll relay. All fields are final and set once
 * by either constructor, so a task can be posted and run later unchanged.
 */
package app.dispatch;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import app.ble.CentralCallbackApi;
import app.ble.CentralManager;
import app.ble.ChannelReplyHandler;
import app.ble.PeripheralCallbackApi;
import app.ble.PeripheralManager;
import app.callbacks.ReplyCallback;
import app.channel.MessageChannel;
import app.codecs.PeripheralCodecs;
import app.collections.ListUtil;
import app.contracts.ImmediateResult;
import app.lang.LazyValue;
import app.messaging.Codec;
import app.result.CallbackEntry;
import app.result.ResultCallback;
import app.result.ResultRegistry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Intrinsics;
import app.util.MathUtil;

/**
 * Runnable that performs one of several deferred callbacks, selected by {@code kind}.
 */
public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 to 5 falls through to the scroll relay
     * branch, so a mismatched target fails there with a ClassCastException rather than being
     * ignored.
     */
    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on kind: a request code for kinds 0 and 1, a connection state for 3, an
     * MTU for 4 and a scan error code for 5.
     */
    public final int code;
    public final Object argument;

    /**
     * Takes code before kind; the other constructor takes kind last, so callers must match the
     * argument order of the form they use.
     */
    public CallbackTask(int code, int kind, Object target, Object argument) {
        this.kind = kind;
        this.code = code;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int code = this.code;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Kind 0: the request code is mapped to a registry key, and an unknown code ends
                // the task with nothing delivered.
                ResultRegistry registry = (ComponentResultRegistry) target;
                Object resultValue = ((ImmediateResult) argument).value;
                String key = (String) registry.keysByRequestCode.get(code);
                if (key != null) {
                    CallbackEntry entry = (CallbackEntry) registry.callbacksByKey.get(key);
                    ResultCallback resultCallback = entry != null ? entry.callback : null;
                    // With no callback registered for the key, the value is removed from
                    // pendingResults and stored in parsedResults under that key instead of being
                    // dropped.
                    if (resultCallback == null) {
                        registry.pendingResults.remove(key);
                        registry.parsedResults.put(key, resultValue);
                        return;
                    } else if (registry.launchedKeys.remove(key)) {
                        resultCallback.onResult(resultValue);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                ResultRegistry owner = (ComponentResultRegistry) target;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) argument;
                Intrinsics.checkNotNullParameter((Object) owner, "this$0");
                Intrinsics.checkNotNullParameter((Object) sendIntentException, "$e");
                // Kind 1: reports the failure as result code 0 with an intent whose action names
                // the intent-sender request and whose extra carries the exception, so it travels
                // the normal result path.
                owner.dispatchResult(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                return;
            case 2:
                ((app.receivers.IndexedReceiver) ((app.holders.DelegateHolder) target).delegate).deliver(code, argument);
                return;
            case 3:
                PeripheralManager peripheralManager = (PeripheralManager) target;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) argument;
                PeripheralCallbackApi peripheralApi = peripheralManager.callbackApi;
                String address = bluetoothDevice.getAddress();
                // Fails fast on a null address before it is placed in the message.
                Intrinsics.checkNotNullExpressionValue((Object) address, "getAddress(...)");
                // Only a state code of 2 reports connected; every other value, for example 0, is
                // sent as false.
                boolean connected = code == 2;
                ReplyCallback connectionReply = new ReplyCallback(2);
                // getClass() only forces a NullPointerException when the callback API is null.
                peripheralApi.getClass();
                // A dot and the suffix are appended only when the suffix is non-empty, so suffix
                // "abc" gives a name ending in onConnectionStateChange.abc, while no suffix leaves
                // the base name.
                String connectionChannel = Intrinsics.stringPlus("dev.flutter.pigeon.universal_ble.UniversalBlePeripheralCallback.onConnectionStateChange", !peripheralApi.channelSuffix.isEmpty() ? ".".concat(peripheralApi.channelSuffix) : "");
                LazyValue connectionCodecHolder = PeripheralCallbackApi.codecHolder;
                Codec connectionCodec = PeripheralCodecs.codec();
                // The message is a two-element list of address and then connected flag; the reply
                // handler gets the reply callback and the channel name.
                new MessageChannel(peripheralApi.messenger, connectionChannel, connectionCodec, null, 17).send(ListUtil.listOf(address, Boolean.valueOf(connected)), new ChannelReplyHandler(connectionReply, connectionChannel, 7));
                return;
            case 4:
                PeripheralManager mtuManager = (PeripheralManager) target;
                String deviceId = (String) argument;
                PeripheralCallbackApi mtuApi = mtuManager.callbackApi;
                // Kind 4: the int MTU is widened to long before sending, so 185 goes out as 185L
                // after the device id.
                long mtu = (long) code;
                ReplyCallback mtuReply = new ReplyCallback(4);
                mtuApi.getClass();
                String mtuChannel = Intrinsics.stringPlus("dev.flutter.pigeon.universal_ble.UniversalBlePeripheralCallback.onMtuChange", !mtuApi.channelSuffix.isEmpty() ? ".".concat(mtuApi.channelSuffix) : "");
                LazyValue mtuCodecHolder = PeripheralCallbackApi.codecHolder;
                Codec mtuCodec = PeripheralCodecs.codec();
                new MessageChannel(mtuApi.messenger, mtuChannel, mtuCodec, null, 17).send(ListUtil.listOf(deviceId, Long.valueOf(mtu)), new ChannelReplyHandler(mtuReply, mtuChannel, 5));
                return;
            case 5:
                CentralManager centralManager = (CentralManager) target;
                String message = (String) argument;
                CentralCallbackApi centralApi = centralManager.callbackChannel;
                // Kind 5: when the central manager has no callback channel, the scan failure is
                // dropped silently.
                if (centralApi != null) {
                    long errorCode = (long) code;
                    ReplyCallback scanReply = new ReplyCallback(7);
                    Intrinsics.checkNotNullParameter((Object) message, "messageArg");
                    String scanChannel = Intrinsics.stringPlus("dev.flutter.pigeon.universal_ble.UniversalBleCallbackChannel.onScanFailed", !centralApi.channelSuffix.isEmpty() ? ".".concat(centralApi.channelSuffix) : "");
                    LazyValue scanCodecHolder = CentralCallbackApi.codecHolder;
                    Codec scanCodec = MathUtil.callbackCodec();
                    // Unlike the peripheral events, this payload puts the number first: error
                    // code, then message.
                    new MessageChannel(centralApi.messenger, scanChannel, scanCodec, null, 17).send(ListUtil.listOf(Long.valueOf(errorCode), message), new ChannelReplyHandler(scanReply, scanChannel, 1));
                    return;
                }
                return;
            // Any kind not matched above, including negative values, reaches the scroll relay with
            // the code and the argument cast to a Bundle.
            default:
                ((app.tabs.ScrollCallbackRelay) target).onGreatestScrollPercentageIncreased(code, (Bundle) argument);
                return;
        }
    }

    /**
     * Sets the same fields as the other constructor, with the peripheral manager as target and
     * kind taken last.
     */
    public CallbackTask(PeripheralManager peripheralManager, Object argument, int code, int kind) {
        this.kind = kind;
        this.target = peripheralManager;
        this.argument = argument;
        this.code = code;
    }
}
