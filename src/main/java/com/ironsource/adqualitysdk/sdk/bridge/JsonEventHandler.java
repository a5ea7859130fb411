/*
 * Callback contract for eight kinds of events, each delivered as a JSON detail object with a
 * target of type K and a host of type T. Three of them (detail, message and dispatch events) also
 * carry an untyped extra value.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

public interface JsonEventHandler<K, T> {
    void onDetail(JSONObject detail, K target, Object extra, T host);

    void onLoad(JSONObject detail, K target, T host);

    void onMessageEvent(JSONObject detail, K target, Object extra, T host);

    void onError(JSONObject detail, K target, T host);

    void onDispatchEvent(JSONObject detail, K target, Object extra, T host);

    void onStart(JSONObject detail, K target, T host);

    void onFinish(JSONObject detail, K target, T host);

    void onClose(JSONObject detail, K target, T host);
}
