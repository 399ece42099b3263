/*
 * Flutter engine stand-in: the binary messenger, kept in this process. The platform side sets a
 * handler per channel name and sends to Dart; the Dart side (the start command, or a test) sends
 * to the platform handlers with dartSend and may set handlers of its own with setDartHandler.
 * What the platform sends on a channel that Dart does not handle is kept in sentToDart, in order,
 * and answered with null, as when no Dart listener is set.
 */
package q8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class f_2 {
    private final Map<String, b_2> handlers = new ConcurrentHashMap<>();
    private final Map<String, b_2> dartHandlers = new ConcurrentHashMap<>();
    // Each entry is {channel name, message}.
    public final List<Object[]> sentToDart = Collections.synchronizedList(new ArrayList<>());

    public void setMessageHandler(String channel, b_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    // Platform to Dart.
    public void send(String channel, Object message, c_2 reply) {
        b_2 handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.g(message, reply == null ? value -> { } : reply);
            return;
        }
        sentToDart.add(new Object[]{channel, message});
        if (reply != null) {
            reply.q(null);
        }
    }

    public void setDartHandler(String channel, b_2 handler) {
        dartHandlers.put(channel, handler);
    }

    // Dart to the platform: a channel with no handler answers null.
    public void dartSend(String channel, Object message, c_2 reply) {
        b_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.q(null);
            return;
        }
        handler.g(message, reply);
    }
}
