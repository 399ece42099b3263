/*
 * Flutter engine stand-in: an event channel. Dart's "listen" and "cancel" calls reach the stream
 * handler; each event goes to Dart on the channel's name as a list holding the event, an error as
 * a list of code, message and details, and the end of the stream as null.
 */
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(channels.StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            String method = ((MethodCall) message).method;
            if ("listen".equals(method)) {
                handler.onListen(new channels.ReadCallback() {
                    @Override
                    public void success(Object event) {
                        messenger.send(name, Collections.singletonList(event), null);
                    }

                    @Override
                    public void error(String code, String errorMessage, Object details) {
                        messenger.send(name, Arrays.asList(code, errorMessage, details), null);
                    }

                    @Override
                    public void endOfStream() {
                        messenger.send(name, null, null);
                    }
                });
            } else if ("cancel".equals(method)) {
                handler.onCancel();
            }
            reply.reply(Collections.singletonList(null));
        });
    }
}
