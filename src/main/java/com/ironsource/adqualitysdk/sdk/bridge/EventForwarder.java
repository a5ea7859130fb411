/*
 * Republishes each received JSON event through EventBus, using the owner's context and the shared
 * event key.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

class EventForwarder implements EventReceiver {
    private ListenerOwner parent;
    public EventForwarder(ListenerOwner o) {
        parent = o;
    }

    @Override
    public void onEventReceived(JSONObject event) {
        EventBus.post(LocalizedText.getContext(parent.owner), JsonKeys.eventKey, event);
    }
}
