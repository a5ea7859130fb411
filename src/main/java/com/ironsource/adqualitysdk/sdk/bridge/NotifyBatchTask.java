/*
 * Passes one built batch event to the callback held by its SendBatchTask when run; SendBatchTask
 * hands it to ThreadDispatcher.runOnWorker.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

final class NotifyBatchTask extends Task2 {
    private SendBatchTask task;
    private JSONObject event;

    public NotifyBatchTask(SendBatchTask task, JSONObject event) {
        this.task = task;
        this.event = event;
    }

    @Override
    public final void run() {
        this.task.callback.onEventGenerated(this.event);
    }
}
