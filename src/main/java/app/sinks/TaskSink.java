/* A completion source as the core plugin's delete job names it: succeed or fail its task. */
package app.sinks;

public class TaskSink extends tasks.CompletionSource {
    public void succeed(Object result) {
        setResult(result);
    }

    public void fail(Exception e) {
        setException(e);
    }
}
