/* Flutter engine stand-in: a basic message channel; send sends a message to Dart. */
package io.flutter.plugin.common;

public class BasicMessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final StandardMessageCodec codec;

    // taskQueue and the default-argument mask are taken as the shrunk constructor has them.
    public BasicMessageChannel(BinaryMessenger messenger, String name, StandardMessageCodec codec, Object taskQueue, int mask) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, BinaryMessenger.BinaryReply reply) {
        messenger.send(name, codec.encodeMessage(message), reply == null ? null : value -> reply.reply(codec.decodeMessage(value)));
    }

    public void setMessageHandler(BinaryMessenger.BinaryMessageHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.onMessage(codec.decodeMessage(message), reply));
    }
}
