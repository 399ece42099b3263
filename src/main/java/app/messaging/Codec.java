/* The codec of the pigeon channels under another name: see StandardMessageCodec (values are handed through). */
package app.messaging;

import io.flutter.plugin.common.StandardMessageCodec;

public class Codec extends StandardMessageCodec {
}
