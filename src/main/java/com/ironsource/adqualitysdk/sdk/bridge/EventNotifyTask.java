/*
 * Task that hands one JSON event to each listener in its list, in list order, with all of them
 * sharing the same JSONObject instance.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class EventNotifyTask extends Task2 {
    private List listeners;
    private JSONObject event;

    public EventNotifyTask(List list, JSONObject jSONObject) {
        this.listeners = list;
        this.event = jSONObject;
    }

    @Override
    public final void run() {
        // The list is iterated directly, so it must not be structurally changed while this runs. A
        // listener that throws stops delivery to the rest.
        Iterator<EventListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onEventReceived(event);
        }
    }
}
