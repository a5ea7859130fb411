/*
 * Callback that records a newly generated event in the EventTracker's retry policy. It then passes
 * the event to EventTracker.handleEvent along with an ErrorReportingTask, which later triggers
 * scheduling and runs the stored follow-up task.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

class ForwardEventHandler implements EventReporter.EventGeneratedCallback {
    /**
     * May be null, in which case ErrorReportingTask only triggers the schedule.
     */
    final Task2 task;
    final EventTracker owner;

    public ForwardEventHandler(EventTracker eventTracker, Task2 task2) {
        this.owner = eventTracker;
        this.task = task2;
    }

    @Override
    public void onEventGenerated(JSONObject jSONObject) {
        EventTracker.getRetryPolicy(this.owner).record(jSONObject);
        ErrorReportingTask errorReportingTask = new ErrorReportingTask(this);
        EventTracker.handleEvent(this.owner, jSONObject, errorReportingTask);
    }
}
