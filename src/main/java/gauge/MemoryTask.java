/*
 * A Runnable that MemoryGaugeCollector schedules at a fixed rate with kind 0. Each run builds one
 * MemorySample from the snapshot and appends it to the collector's concurrent queue. Both branches
 * run the same steps, so kind does not change the result.
 */
package gauge;

import timing.Snapshot;

import metrics.MemorySample;

public final class MemoryTask implements Runnable {
    public final int kind;
    public final MemoryGaugeCollector collector;
    public final Snapshot reader;

    public MemoryTask(MemoryGaugeCollector memoryGaugeCollector, Snapshot snapshot, int kind) {
        this.kind = kind;
        this.collector = memoryGaugeCollector;
        this.reader = snapshot;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Snapshot snapshot = this.reader;
                MemoryGaugeCollector memoryGaugeCollector = this.collector;
                MemorySample memorySample = memoryGaugeCollector.createMemorySample(snapshot);
                // createMemorySample returns null for a null snapshot, so a task scheduled with no
                // snapshot runs on every tick but never adds anything.
                if (memorySample != null) {
                    memoryGaugeCollector.samples.add(memorySample);
                    return;
                }
                return;
            }
            default: {
                Snapshot snapshot = this.reader;
                MemoryGaugeCollector memoryGaugeCollector = this.collector;
                MemorySample memorySample = memoryGaugeCollector.createMemorySample(snapshot);
                if (memorySample != null) {
                    memoryGaugeCollector.samples.add(memorySample);
                    return;
                }
                return;
            }
        }
    }
}
