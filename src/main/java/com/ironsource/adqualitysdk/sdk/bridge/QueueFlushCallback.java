/*
 * When notified, copies the queue's pending runnables and clears that list while holding this
 * callback's monitor, then runs the copies after releasing it. Tasks that enqueue more work during
 * the run therefore land in the now-empty list and are not run in this pass.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;

final class QueueFlushCallback implements Notifier {
    private RecordQueue owner;

    public QueueFlushCallback(RecordQueue queue) {
        owner = queue;
    }

    @Override
    public final void notifyChanged() {
        ArrayList<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<Runnable>(RecordQueue.pendingTasks(owner));
            RecordQueue.pendingTasks(owner).clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
