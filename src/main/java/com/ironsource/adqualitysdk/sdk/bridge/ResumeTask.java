/*
 * Restarts the frame loop when an activity becomes active; scheduleFrame does nothing if the loop
 * is already scheduled or no listeners exist.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ResumeTask extends Task2 {
    private LifecycleCallbacks owner;

    public ResumeTask(final LifecycleCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public final void perform() {
        FrameDispatcher.scheduleFrame(this.owner.initTask.owner);
    }
}
