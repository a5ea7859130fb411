/*
 * Posted by BroadcastActionTask when the monitor is ready. It marks the owning monitor enabled
 * first and then calls start, the mirror order of the stop tasks.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class EnableAndStartTask extends Task2 {
    private BroadcastActionTask parent;

    public EnableAndStartTask(BroadcastActionTask broadcastActionTask) {
        parent = broadcastActionTask;
    }

    @Override
    public final void execute() {
        BroadcastMonitor.setEnabled(this.parent.owner, true);
        this.parent.owner.start();
    }
}
