/*
 * A Task2 that stores a JsonEventHandler, a JSONObject and three arguments, and forwards them
 * unchanged to onMessageEvent when executed.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

final class CoB2Closure extends Task2 {
    private JsonEventHandler handler;
    private JSONObject json;
    private Object arg1;
    private Object arg2;
    private Object arg3;

    public CoB2Closure(JsonEventHandler jsonEventHandler, JSONObject jSONObject, Object obj, Object obj2, Object obj3) {
        this.handler = jsonEventHandler;
        this.json = jSONObject;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    /**
     * Runs on whatever thread the task is handed to, not the one that built it.
     */
    @Override
    public final void execute() {
        this.handler.onMessageEvent(this.json, this.arg1, this.arg2, this.arg3);
    }
}
