/*
 * Flutter engine stand-in: a method channel. A call arrives as a q8.m_2; the answer goes back as a
 * list holding the value, a list of code, message and details for an error, or null for a method
 * that is not implemented.
 */
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;

public final class MethodChannel {
    public final q8.f_2 messenger;
    public final String name;

    public MethodChannel(q8.f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(channel.MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            p8.i_2 result = new p8.i_2() {
                @Override
                public void success(Object value) {
                    reply.q(Collections.singletonList(value));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.q(Arrays.asList(code, message, details));
                }

                @Override
                public void notImplemented() {
                    reply.q(null);
                }
            };
            try {
                handler.onMethodCall((q8.m_2) message, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }
}
