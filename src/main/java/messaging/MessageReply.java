/* The reply to a message sent to Dart, as its receiver names it (onMessage); it is a q8.c_2. */
package messaging;

public interface MessageReply extends q8.c_2 {
    void onMessage(Object message);

    @Override
    default void q(Object reply) {
        onMessage(reply);
    }
}
