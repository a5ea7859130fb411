/*
 * Callback with one method that receives a single string when an event fires.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public interface StringEventListener {
    void onEvent(String str);
}
