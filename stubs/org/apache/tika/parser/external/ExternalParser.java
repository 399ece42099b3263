/*
 * Stands in for Apache Tika's ExternalParser: copyInput is the body of the thread its sendInput starts,
 * copying the input stream into the process's standard input.
 */
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;

public final class ExternalParser {
    private ExternalParser() {
    }

    public static void copyInput(Process process, InputStream stream) {
        try {
            stream.transferTo(process.getOutputStream());
        } catch (IOException e) {
            // swallowed, as in Tika
        }
    }
}
