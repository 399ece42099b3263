/* Flutter engine stand-in: serves the method calls of one channel (MethodChannel.MethodCallHandler). */
package channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
