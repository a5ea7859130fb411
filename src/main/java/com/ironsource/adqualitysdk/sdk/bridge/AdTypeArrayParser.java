package com.ironsource.adqualitysdk.sdk.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

import org.json.JSONArray;

/**
 * Reads an {@link ISAdQualityAdType} from an int entry of a {@link org.json.JSONArray}.
 */
final class AdTypeArrayParser implements JsonUtils.ArrayValueParser {

    public AdTypeArrayParser() {
    }

    @Override
    public final Object parse(JSONArray array, int index) {
        return ISAdQualityAdType.fromInt(array.optInt(index));
    }

}
