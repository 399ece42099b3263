/*
 * A Runnable that passes the GaugeManager, session id and Reading to one of two static
 * GaugeManager methods, chosen by kind.
 */
package gauge;

import com.google.firebase.perf.session.gauges.GaugeManager;

import metrics.Reading;

public final class GaugeTask implements Runnable {
    public final int kind;
    public final GaugeManager gaugeManager;
    public final String sessionId;
    public final Reading callback;

    public GaugeTask(GaugeManager gaugeManager, String sessionId, Reading reading, int kind) {
        this.kind = kind;
        this.gaugeManager = gaugeManager;
        this.sessionId = sessionId;
        this.callback = reading;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 runs flushPeriodically. Every other value of kind falls through to flushAfterStop.
            case 0:
                GaugeManager.flushPeriodically(this.gaugeManager, this.sessionId, this.callback);
                return;
            default:
                GaugeManager.flushAfterStop(this.gaugeManager, this.sessionId, this.callback);
                return;
        }
    }
}
