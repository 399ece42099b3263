/*
 * Fetches remote-config values from the server (ConfigFetchHandler): a POST to url with the custom
 * headers, answered with {"entries": {...}}. A 429 answer is a ThrottledException, any other
 * answer but 200 a ConnectionException. TaskHandler kind 22, chained on each fetch task, records
 * its outcome in metadata.
 */
package config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import app.completion.CompletionSource;
import errors.ConnectionException;
import errors.ThrottledException;
import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskResult;
import taskutil.Tasks;

/**
 * Holds the metadata that throttling reads, the endpoint, and the executor that runs the blocking
 * network call. Only fetchWithHeaders starts a fetch, and it calls fetchFromBackend only on that
 * executor.
 */
public final class FetchHandler {
    public final FetchMetadata metadata;
    public final String url;
    public final Executor executor;

    public FetchHandler(FetchMetadata metadata, String url, Executor executor) {
        this.metadata = metadata;
        this.url = url;
        this.executor = executor;
    }

    /**
     * Fetches on the executor with the given headers, unless the cached fetch succeeded less than
     * minimumIntervalSeconds ago (TaskHandler kind 23 passes 0, so it always fetches).
     */
    public TaskResult fetchWithHeaders(PendingTask cachedTask, long minimumIntervalSeconds, Map headers) {
        // The time is read once, so the throttle check, the snapshot's fetch time and the
        // continuation all use the same instant.
        Date now = new Date(System.currentTimeMillis());
        // For example, with an interval of 3600 seconds and a successful fetch 600000 ms ago,
        // 600000 < 3600000, so the cached result is returned. A failed cached task always fetches
        // again. If nothing was ever stored, the last fetch time is -1, so the difference is
        // larger than any interval.
        if (cachedTask.succeeded() && now.getTime() - metadata.getLastFetchTime() < minimumIntervalSeconds * 1000) {
            return Tasks.completed(cachedTask.result());
        }
        CompletionSource source = new CompletionSource();
        // Exceptions from the network call go into the source, so the returned task fails instead
        // of the executor thread dying.
        executor.execute(() -> {
            try {
                source.setResult(fetchFromBackend(headers, now));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        // Callers get the continuation's task, so they see the fetch only after kind 22 has
        // processed its outcome.
        return continueWithTask(source.task, new core.handlers.TaskHandler(this, 22, now));
    }

    // The task of what the continuation makes of the finished task: a task's outcome, or a value.
    public static app.tasks.TaskResult continueWithTask(PendingTask task, TaskContinuation continuation) {
        CompletionSource next = new CompletionSource();
        ((app.tasks.TaskResult) task).addOnCompleteListener(done -> {
            try {
                Object following = continuation.onFetchResult(done);
                // When the continuation returns a task, next takes that task's result or failure.
                // Any other value, including null, becomes next's result directly.
                if (following instanceof app.tasks.TaskResult) {
                    ((app.tasks.TaskResult) following).addOnCompleteListener(f -> {
                        if (f.succeeded()) {
                            next.setResult(f.result());
                        } else {
                            next.setException(f.failure());
                        }
                    });
                } else {
                    next.setResult(following);
                }
            } catch (Exception e) {
                // An exception thrown by the continuation fails next instead of reaching the
                // thread that completed the first task.
                next.setException(e);
            }
        });
        return next.task;
    }

    public ConfigSnapshot fetchFromBackend(Map<?, ?> headers, Date now) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<?, ?> header : headers.entrySet()) {
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            // The body is always an empty JSON object, so the headers carry the request. The
            // stream is closed before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status == 429) {
                // The throttle ends one minute after the fetch time, for example now = 1000000
                // gives 1060000.
                throw new ThrottledException(now.getTime() + 60_000);
            }
            if (status != 200) {
                throw new ConnectionException(status, "Fetch failed: " + connection.getResponseMessage(), 0);
            }
            JSONObject body = new JSONObject(readAll(connection.getInputStream()));
            JSONObject entries = body.optJSONObject("entries");
            Map<String, String> values = new HashMap<>();
            // A response without an "entries" object gives an empty snapshot rather than a
            // failure.
            if (entries != null) {
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, entries.getString(key));
                }
            }
            return new ConfigSnapshot(values, now);
        } finally {
            // Runs whether parsing succeeds or throws.
            connection.disconnect();
        }
    }

    static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The stream is closed even if a read throws.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after all of them are collected, so a multi-byte
            // character split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
