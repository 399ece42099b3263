/*
 * The activity's fully-drawn reporter (FullyDrawnReporter): parts of the screen that are still
 * loading add a reporter and remove it when done; when the last one is removed, reportFullyDrawn
 * runs on the executor, once.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import app.functions.ValueFactory;

public final class FullyDrawnTracker {
    public final Executor executor;
    public final ValueFactory reportFullyDrawn;
    public int reporterCount;
    public boolean reportedFullyDrawn;

    public FullyDrawnTracker(Executor executor, ValueFactory reportFullyDrawn) {
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public synchronized void addReporter() {
        if (!reportedFullyDrawn) {
            reporterCount++;
        }
    }

    public synchronized void removeReporter() {
        if (!reportedFullyDrawn && reporterCount > 0) {
            reporterCount--;
            if (reporterCount == 0) {
                executor.execute(this::report);
            }
        }
    }

    private void report() {
        synchronized (this) {
            if (reporterCount != 0 || reportedFullyDrawn) {
                return;
            }
        }
        reportFullyDrawn.create();
        fullyDrawnReported();
    }

    public synchronized void fullyDrawnReported() {
        reportedFullyDrawn = true;
    }
}
