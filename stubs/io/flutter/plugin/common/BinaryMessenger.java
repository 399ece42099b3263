/*
 * Flutter engine stand-in: the binary messenger, kept in this process. The platform side sets a
 * handler per channel name and sends to Dart; the Dart side (the start command, or a test) sends
 * to the platform handlers with dartSend and may set handlers of its own with setDartHandler.
 * What the platform sends on a channel that Dart does not handle is kept in sentToDart, in order,
 * and answered with null, as when no Dart listener is set.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BinaryMessenger {
    /* A handler of messages on one channel name. */
    public interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /* The reply to a binary message. */
    public interface BinaryReply {
        void reply(Object reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    // Each entry is {channel name, message}.
    public final List<Object[]> sentToDart = Collections.synchronizedList(new ArrayList<>());

    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    // Platform to Dart.
    public void send(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply == null ? value -> { } : reply);
            return;
        }
        sentToDart.add(new Object[]{channel, message});
        if (reply != null) {
            reply.reply(null);
        }
    }

    public void setDartHandler(String channel, BinaryMessageHandler handler) {
        dartHandlers.put(channel, handler);
    }

    // Dart to the platform: a channel with no handler answers null.
    public void dartSend(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        handler.onMessage(message, reply);
    }
}
