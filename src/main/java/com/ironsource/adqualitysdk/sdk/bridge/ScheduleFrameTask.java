/*
 * Starts the frame loop after lifecycle registration, reaching the dispatcher through
 * RegisterTask's InitLifecycleTask.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ScheduleFrameTask extends Task2 {
    private RegisterTask owner;

    public ScheduleFrameTask(final RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        FrameDispatcher.scheduleFrame(this.owner.initTask.owner);
    }
}
