/*
 * Stands in for Apache Tika's ExternalEmbedder: copyStream is the body of the thread its
 * multiThreadedStreamCopy starts, copying a stream into another.
 */
package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExternalEmbedder {
    private ExternalEmbedder() {
    }

    public static void copyStream(InputStream stream, OutputStream out) {
        try {
            stream.transferTo(out);
        } catch (IOException e) {
            System.out.println("ERROR: " + e.getMessage());
        }
    }
}
