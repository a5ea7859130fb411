/*
 * Field callback for JsonUtils that reads the key as a string with optString and converts that
 * string through ActivityChecker.SafeValueParser.fromString.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

final class JsonFieldParser implements JsonUtils.JsonFieldCallback {
    public JsonFieldParser() {
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.JsonUtils.JsonFieldCallback
    public Object parse(JSONObject source, String key) {
        return ActivityChecker.SafeValueParser.fromString(source.optString(key));
    }
}
