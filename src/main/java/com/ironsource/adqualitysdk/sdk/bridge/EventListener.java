/*
 * Base listener whose string events are not handled inline. onEvent wraps the text in an EventTask
 * queued on ThreadDispatcher. Subclasses implement onEventReceived, which EventNotifyTask calls
 * with JSON events.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

public abstract class EventListener implements StringEventListener {
    final ListenerOwner owner;
    public EventListener(ListenerOwner o) {
        owner = o;
    }

    @Override
    public void onEvent(String s) {
        ThreadDispatcher.enqueue(new EventTask(this, s));
    }

    public abstract void onEventReceived(JSONObject jSONObject);
}
