/*
 * Listens on an open realtime connection (ConfigAutoFetch): start reads its stream on the calling
 * thread and keeps each line the server sends, until the stream ends.
 */
package config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RealtimeListener {
    public final HttpURLConnection connection;
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public RealtimeListener(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void start() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    received.add(line);
                }
            }
        } catch (IOException ignored) {
            // The stream closed; the client decides whether to connect again.
        }
    }
}
