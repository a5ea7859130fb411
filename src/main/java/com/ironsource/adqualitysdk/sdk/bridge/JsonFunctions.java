/*
 * Exposes JSON operations to bridge commands, reading positional arguments through
 * BaseCommand.getArg and delegating to JsonUtils or to the environment's JSON object.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

import org.json.JSONObject;

/**
 * Functions for working with JSON objects.
 */
public final class JsonFunctions extends BaseCommand {

    /**
     * Arguments are target, source and an optional flag that defaults to true when only two are
     * given. The result of the merge is not returned; this method always returns null.
     */
    public static Object mergeJson(List<Object> list) {
        JsonUtils.merge(getArg(list, 0, JSONObject.class), getArg(list, 1, JSONObject.class),
                list.size() > 2 ? getArg(list, 2, Boolean.class).booleanValue() : true);
        return null;
    }

    public static JSONObject getContextJson(Environment2 environment) {
        return environment.getJson();
    }

    /**
     * Arguments are the object to copy and an optional flag that defaults to true, passed as
     * JsonUtils.copy's second argument.
     */
    public static JSONObject copyJson(List<Object> list) {
        return JsonUtils.copy(getArg(list, 0, JSONObject.class),
                list.size() > 1 ? getArg(list, 1, Boolean.class).booleanValue() : true);
    }

    /**
     * Replaces the environment's JSON object with argument 0; a null argument passes through
     * getArg as null.
     */
    public static Object setContextJson(Environment2 environment, List<Object> list) {
        environment.setJson(getArg(list, 0, JSONObject.class));
        return null;
    }
}
