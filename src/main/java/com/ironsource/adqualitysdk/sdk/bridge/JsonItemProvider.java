/*
 * EventSource that defers parsing. It keeps the event params and name, and only calls
 * EventParser.parse on them when get() is invoked, returning the resulting LoadError.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

final class JsonItemProvider implements SessionController.EventSource {
    private JSONObject payload;
    private String eventName;

    public JsonItemProvider(JSONObject obj, String name) {
        payload = obj;
        eventName = name;
    }

    @Override
    public final LoadError get() {
        return EventParser.parse(this.payload, this.eventName);
    }
}
