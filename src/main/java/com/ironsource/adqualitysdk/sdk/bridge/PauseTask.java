/*
 * Clears the scheduled flag, so the next FrameLoopTask pass stops re-posting itself and drops its
 * frame callback.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class PauseTask extends Task2 {
    private FrameDispatcher owner;

    public PauseTask(final FrameDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void perform() {
        FrameDispatcher.resetScheduled(this.owner);
    }
}
