/*
 * Pairs an input stream with a byte array of the given size, allocated once.
 */
package app.storage;

import java.io.InputStream;

public final class StreamBuffer {
    public final byte[] buffer;
    public final InputStream stream;

    public StreamBuffer(InputStream inputStream, int size) {
        this.stream = inputStream;
        this.buffer = new byte[size];
    }
}
