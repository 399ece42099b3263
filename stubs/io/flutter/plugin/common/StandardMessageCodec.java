/*
 * Flutter engine stand-in: a message codec. Messages stay in this process, so values are handed
 * through as they are instead of being encoded to bytes.
 */
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public Object encodeMessage(Object message) {
        return message;
    }

    public Object decodeMessage(Object message) {
        return message;
    }
}
