package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONObject;

/**
 * Object-value parser that wraps a nested {@link org.json.JSONObject} in a
 * {@link JsonBackedModel}.
 */
final class JsonModelParser implements JsonUtils.ObjectValueParser {
    public JsonModelParser() {
    }

    @Override
    public final Object parse(JSONObject object, String key) {
        return new JsonBackedModel(object.optJSONObject(key));
    }
}
