/* Flutter engine stand-in: the answer to one method call (MethodChannel.Result). */
package p8;

public interface i_2 {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
