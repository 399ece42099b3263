/*
 * The HTTP backend (CctTransportBackend): decorate adds the device's SDK level and model to an
 * event's metadata, and send posts a batch as JSON to url.
 */
package http;

import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backends.Backend;
import runtime.Event;

public final class HttpBackend implements Backend {
    public final String url;

    public HttpBackend(String url) {
        this.url = url;
    }

    @Override
    public Event decorate(Event event) {
        // The event is rebuilt through its builder with two more entries: SDK_INT as text, so 33
        // becomes "33", and the model, which String.valueOf turns into "null" if it is missing.
        return event.toBuilder().addMetadata("sdk-version", String.valueOf(Build.VERSION.SDK_INT)).addMetadata("model", String.valueOf(Build.MODEL)).build();
    }

    @Override
    public int send(List<Event> events) throws IOException {
        // The whole batch is built before any connection opens, so a JSON failure ends the send as
        // an IOException with nothing posted.
        JSONArray batch = new JSONArray();
        try {
            for (Event event : events) {
                // NO_WRAP keeps the Base64 payload free of line breaks inside the JSON string.
                batch.put(new JSONObject()
                        .put("source", event.transportName)
                        .put("eventTimeMs", event.eventMillis)
                        .put("payload", Base64.encodeToString(event.payload, Base64.NO_WRAP))
                        .put("metadata", new JSONObject(event.metadata)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is {"events": [...]} in UTF-8; the stream is closed before
                // getResponseCode, which then reads the answer.
                out.write(new JSONObject().put("events", batch).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            // The status is returned as is, so error statuses come back as values rather than
            // exceptions.
            return connection.getResponseCode();
        } finally {
            // disconnect runs on every path, even when writing the body or reading the status
            // throws.
            connection.disconnect();
        }
    }
}
