/*
 * Runs on the main handler: adds the lifecycle callbacks to ActivityTracker, then dispatches
 * ScheduleFrameTask so the frame loop starts if listeners are already registered.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class RegisterTask extends Task2 {
    final InitLifecycleTask initTask;

    public RegisterTask(final InitLifecycleTask task) {
        this.initTask = task;
    }

    @Override
    public final void perform() {
        ActivityTracker.getInstance().addListener(FrameDispatcher.getLifecycleCallbacks(this.initTask.owner));
        final ScheduleFrameTask scheduleFrameTask = new ScheduleFrameTask(this);
        ThreadDispatcher.dispatch(scheduleFrameTask);
    }
}
