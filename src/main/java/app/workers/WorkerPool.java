/* The crash reporter's workers: common runs its calls, queue writes its files. */
package app.workers;

public final class WorkerPool {
    public final Worker common = new Worker();
    public final Worker queue = new Worker();
}
