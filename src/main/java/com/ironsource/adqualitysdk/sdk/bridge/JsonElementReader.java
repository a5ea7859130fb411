/*
 * Reads element i of the JSONArray with optString and returns it interned through StringInterner.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import org.json.JSONArray;

final class JsonElementReader implements JsonUtils.ArrayValueParser
{
    public JsonElementReader()
    {
    }

    @Override
    public final Object readElement(JSONArray array, int i)
    {
        String value = array.optString(i);
        return StringInterner.intern(value);
    }
}
