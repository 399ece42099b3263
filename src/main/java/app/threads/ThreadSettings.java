/*
 * Makes the SDK's pool threads (CustomThreadFactory): each is named prefix-N and, through
 * ComponentTask kind 7, runs its work at priority with threadPolicy set.
 */
package app.threads;

import android.os.StrictMode;

import java.util.concurrent.atomic.AtomicLong;

import app.dispatch.ComponentTask;

public final class ThreadSettings {
    public final String prefix;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;
    public final AtomicLong threadCount = new AtomicLong();

    public ThreadSettings(String prefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.prefix = prefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    public Thread newThread(Runnable work) {
        return new Thread(new ComponentTask(this, 7, work), prefix + "-" + threadCount.getAndIncrement());
    }
}
