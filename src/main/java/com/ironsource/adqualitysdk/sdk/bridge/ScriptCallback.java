/*
 * Receives named events with parameters from the script side.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

public interface ScriptCallback {

    void onEvent(String e, List<Object> params);

}
