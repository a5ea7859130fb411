/*
 * A Task2 that keeps a JsonEventHandler, a JSONObject and two arguments, and calls the handler's
 * onLoad with them when it runs.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

final class CoD2Closure4 extends Task2 {
    private JsonEventHandler handler;
    private JSONObject json;
    private Object arg1;
    private Object arg2;

    public CoD2Closure4(JsonEventHandler jsonEventHandler, JSONObject jSONObject, Object obj, Object obj2) {
        this.handler = jsonEventHandler;
        this.json = jSONObject;
        this.arg1 = obj;
        this.arg2 = obj2;
    }

    /**
     * Only the constructor sets the fields, so each run makes the same onLoad call.
     */
    @Override
    public final void execute() {
        this.handler.onLoad(this.json, this.arg1, this.arg2);
    }
}
