/*
 * Handles an activity going inactive by queuing a PauseTask, so the pause takes effect after the
 * tasks already queued on ThreadDispatcher.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class StartTask extends Task2 {
    private LifecycleCallbacks owner;

    public StartTask(final LifecycleCallbacks callbacks) {
        this.owner = callbacks;
    }

    @Override
    public final void perform() {
        final FrameDispatcher owner = this.owner.initTask.owner;
        final PauseTask pauseTask = new PauseTask(owner);
        ThreadDispatcher.dispatch(pauseTask);
    }
}
