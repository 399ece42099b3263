/* The reply to a message sent to Dart, as its receiver names it (onMessage); it is a BinaryMessenger.BinaryReply. */
package messaging;

import io.flutter.plugin.common.BinaryMessenger;

public interface MessageReply extends BinaryMessenger.BinaryReply {
    void onMessage(Object message);

    @Override
    default void reply(Object reply) {
        onMessage(reply);
    }
}
