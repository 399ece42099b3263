/*
 * Remote config's realtime connection (ConfigRealtimeHttpClient). beginStream opens the stream on
 * the executor and hands the result to TaskHandler's realtime kind there: a 200 answer restores
 * the retry budget and listens on the stream until it ends, and a failed or refused attempt either
 * retries after the backoff or reports the failure. retryConnection spends one of
 * retriesLeft per attempt; with none left the failure is reported.
 */
package config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.completion.CompletionSource;
import tasks.TaskResult;

public class RealtimeClient {
    // Backoff per failed stream in a row, in minutes; the last applies from then on.
    static final int[] BACKOFF_MINUTES = {2, 4, 8, 16, 32, 64, 128, 256};
    public final FetchMetadata metadata;
    public final String url;
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final List<String> failures = Collections.synchronizedList(new ArrayList<>());
    public HttpURLConnection connection;
    public RealtimeListener listener;
    public int retriesLeft = 8;
    public boolean paused;
    public boolean connecting;

    public RealtimeClient(FetchMetadata metadata, String url) {
        this.metadata = metadata;
        this.url = url;
    }

    // Statuses worth another attempt: timeouts, too many requests and gateway failures.
    public static boolean isRetryable(int status) {
        return status == 408 || status == 429 || status == 502 || status == 503 || status == 504;
    }

    // The message of a 403 answer's {"error": {"message": ...}} body, or a generic one.
    public static String readErrorMessage(InputStream errorStream) {
        try {
            return new JSONObject(FetchHandler.readAll(errorStream)).getJSONObject("error").getString("message");
        } catch (Exception e) {
            return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        }
    }

    // The task of one connection attempt: the open connection, or why it could not be opened.
    public synchronized TaskResult openConnection() {
        connecting = true;
        CompletionSource source = new CompletionSource();
        scheduler.execute(() -> {
            try {
                HttpURLConnection opened = (HttpURLConnection) new URL(url).openConnection();
                opened.setRequestProperty("Accept", "application/json");
                source.setResult(opened);
            } catch (IOException e) {
                source.setException(e);
            }
        });
        return source.task;
    }

    // One connection attempt, handled by TaskHandler's realtime kind on the executor once the
    // connection is open (the executor runs one task at a time, the opening first).
    public app.tasks.TaskResult beginStream() {
        TaskResult connect = openConnection();
        CompletionSource handled = new CompletionSource();
        scheduler.execute(() -> {
            try {
                handled.setResult(new core.handlers.TaskHandler(this, 0, connect).onFetchResult(connect));
            } catch (Exception e) {
                handled.setException(e);
            }
        });
        return handled.task;
    }

    public RealtimeListener createListener(HttpURLConnection connection) {
        return new RealtimeListener(connection);
    }

    // One more failed stream: the next attempt waits for the backoff of that many failures.
    public void updateBackoff(Date now) {
        int failed = metadata.getNumFailedStreams() + 1;
        long backoffMillis = TimeUnit.MINUTES.toMillis(BACKOFF_MINUTES[Math.min(failed, BACKOFF_MINUTES.length) - 1]);
        metadata.setBackoff(failed, new Date(now.getTime() + backoffMillis));
    }

    public synchronized void retryConnection() {
        if (paused || connecting) {
            return;
        }
        if (retriesLeft > 0) {
            retriesLeft--;
            long delay = Math.max(0, metadata.getBackoffEndTime().getTime() - System.currentTimeMillis());
            scheduler.schedule(this::beginStream, delay, TimeUnit.MILLISECONDS);
        } else {
            failures.add("Unable to connect to the server. Check your connection and try again.");
        }
    }

    public void notifyFailure() {
        failures.add("Unable to connect to the server. Try again in a few minutes.");
    }

    public void closeStreams(InputStream inputStream, InputStream errorStream) {
        for (InputStream stream : new InputStream[]{inputStream, errorStream}) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
