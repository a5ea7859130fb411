/*
 * Posted by BroadcastActionTask when the monitor is not ready. It marks the owning monitor
 * disabled first and then stops it, the reverse order of DisableThenStopTask.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class StopAndDisableTask extends Task2 {
    private BroadcastActionTask parent;

    public StopAndDisableTask(BroadcastActionTask broadcastActionTask) {
        parent = broadcastActionTask;
    }

    @Override
    public final void execute() {
        BroadcastMonitor.setEnabled(this.parent.owner, false);
        this.parent.owner.stop();
    }
}
