/* The basic message channel under another name: see BasicMessageChannel. */
package app.channel;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Passes every argument, including taskQueue and mask, unchanged to the BasicMessageChannel
 * constructor, so sending and receiving work as in that class.
 */
public class MessageChannel extends BasicMessageChannel {
    public MessageChannel(BinaryMessenger messenger, String name, StandardMessageCodec codec, Object taskQueue, int mask) {
        super(messenger, name, codec, taskQueue, mask);
    }
}
