package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

public interface EventListener {
    void onEventReceived(JSONObject jSONObject);
}
