/*
 * Callback used when EventReporter has produced an event that must be delivered. It first records
 * the event in the EventTracker's retry policy. It then dispatches the event through the lifecycle
 * provider under a key that the app state resolves from the tracker's token. The DeliveryTask it
 * passes keeps a reference back to this handler, and the result tasks reach batchCallback through
 * that reference.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class EventGeneratedHandler implements EventReporter.EventGeneratedCallback {
    final BatchCallback batchCallback;
    final List records;
    final JSONArray events;
    final EventTracker owner;

    public EventGeneratedHandler(EventTracker eventTracker, JSONArray jSONArray, List list, BatchCallback batchCallback) {
        this.owner = eventTracker;
        this.events = jSONArray;
        this.records = list;
        this.batchCallback = batchCallback;
    }

    @Override
    public void onEventGenerated(JSONObject jSONObject) {
        // The event is recorded before dispatch starts, so the retry policy holds it whatever the
        // dispatch outcome.
        EventTracker.getRetryPolicy(this.owner).record(jSONObject);
        IReporterClientProvider reporterClientProvider = EventTracker.getLifecycleProvider(this.owner);
        String resolveKey = EventTracker.getAppState(this.owner).resolveKey(EventTracker.getToken(this.owner));
        DeliveryTask deliveryTask = new DeliveryTask(this);
        reporterClientProvider.dispatch(resolveKey, jSONObject, deliveryTask);
    }
}
