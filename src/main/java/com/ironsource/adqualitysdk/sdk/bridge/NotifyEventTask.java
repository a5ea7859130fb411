/*
 * Passes one event to the callback stored on the given SessionEventTask when run, so the callback
 * runs on whichever thread executes this task.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

final class NotifyEventTask extends Task2 {
    private SessionEventTask task;
    private JSONObject event;

    public NotifyEventTask(SessionEventTask task, JSONObject event) {
        this.task = task;
        this.event = event;
    }

    @Override
    public final void run() {
        this.task.callback.onEventGenerated(this.event);
    }
}
