/*
 * Posted by BroadcastActionTask when the broadcast's boolean extra is true. It calls stop on the
 * owning monitor first and then marks it disabled.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class DisableThenStopTask extends Task2 {
    private BroadcastActionTask parent;

    public DisableThenStopTask(BroadcastActionTask broadcastActionTask) {
        parent = broadcastActionTask;
    }

    @Override
    public final void execute() {
        this.parent.owner.stop();
        BroadcastMonitor.setEnabled(this.parent.owner, false);
    }
}
