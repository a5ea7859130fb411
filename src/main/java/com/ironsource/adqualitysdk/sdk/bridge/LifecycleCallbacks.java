/*
 * Turns activity events into pause and resume of the frame loop: an inactive event queues
 * StartTask, which queues PauseTask, and an active event queues ResumeTask, which calls
 * scheduleFrame.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class LifecycleCallbacks extends ActivityCallback {
    /**
     * Kept so the tasks can reach the FrameDispatcher through initTask.owner.
     */
    final InitLifecycleTask initTask;

    public LifecycleCallbacks(final InitLifecycleTask task) {
        this.initTask = task;
    }

    @Override
    public final void onActivityInactive(final Activity activity) {
        final StartTask task = new StartTask(this);
        ThreadDispatcher.dispatch(task);
    }

    @Override
    public final void onActivityActive(final Activity activity) {
        final ResumeTask task = new ResumeTask(this);
        ThreadDispatcher.dispatch(task);
    }
}
