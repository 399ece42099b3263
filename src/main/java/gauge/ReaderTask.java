/*
 * A Runnable that asks its SampleCollector to build a Sample from the snapshot and adds it to that
 * collector's shared samples queue. Both values of kind run the same steps, so kind does not
 * change behaviour. A null result is dropped, so the queue holds only built samples.
 */
package gauge;

import timing.Snapshot;

import metrics.Sample;

public final class ReaderTask implements Runnable {
    public final int kind;
    public final SampleCollector owner;
    public final Snapshot reader;

    public ReaderTask(SampleCollector sampleCollector, Snapshot snapshot, int kind) {
        this.kind = kind;
        this.owner = sampleCollector;
        this.reader = snapshot;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Snapshot snapshot = this.reader;
                SampleCollector collector = this.owner;
                Sample sample = collector.createSample(snapshot);
                // A null sample is not added, so the run leaves the queue unchanged.
                if (sample != null) {
                    collector.samples.add(sample);
                    return;
                }
                return;
            }
            default: {
                Snapshot snapshot = this.reader;
                SampleCollector collector = this.owner;
                Sample sample = collector.createSample(snapshot);
                if (sample != null) {
                    collector.samples.add(sample);
                    return;
                }
                return;
            }
        }
    }
}
