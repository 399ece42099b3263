/*
 * Crash reports waiting for the transport (Crashlytics' ReportQueue). flush asks for one upload
 * at HIGHEST priority on a thread of its own (ComponentTask kind 21) and waits up to two seconds
 * for it to count down the latch.
 */
package app.reports;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dispatch.ComponentTask;
import app.transport.TransportHolder;

public final class ReportQueue {
    public final TransportHolder transport;

    public ReportQueue(TransportHolder transport) {
        this.transport = transport;
    }

    // True when the upload finished in time.
    public boolean flush() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(new ComponentTask(this, 21, latch)).start();
        return latch.await(2, TimeUnit.SECONDS);
    }
}
