/* Flutter engine stand-in: serves the method calls of one channel (MethodChannel.MethodCallHandler). */
package channel;

public interface MethodCallHandler {
    void onMethodCall(q8.m_2 call, p8.i_2 result);
}
