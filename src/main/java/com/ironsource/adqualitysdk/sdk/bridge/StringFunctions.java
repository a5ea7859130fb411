/*
 * Script functions that unpack argument lists and delegate to StringChecks or the field cache: a
 * blank check, item collection, splitting, encoding, JSON formatting and comparison. In
 * splitValues and formatJson the type of the second argument chooses between a String variant and
 * a key-list variant, and lists are converted to JSONArray first.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

import org.json.JSONArray;

public final class StringFunctions extends BaseFunctions
{
    public static boolean isBlank(List<Object> args)
    {
        String str = (String) BaseFunctions.getArg(args, 0, String.class);
        return StringChecks.isBlank(str);
    }

    public static List<String> getItems(List<Object> args)
    {
        Object obj = BaseFunctions.getArg(args, 0, Object.class);
        List keys = BaseFunctions.getArg(args, 1, List.class);
        // The Integer is unboxed to int, so a null at index 2 throws a NullPointerException.
        int position = (int) BaseFunctions.getArg(args, 2, Integer.class);
        return ReflectionHolder.getInstance().getFieldCache().collectItems(obj, keys, position);
    }

    public static List<String> splitValues(List<Object> args)
    {
        String raw = (String) BaseFunctions.getArg(args, 0, String.class);
        // A String second argument splits by that string; anything else is read as a List and
        // converted to a JSONArray of keys.
        if (args.get(1) instanceof String)
        {
            String delims = (String) BaseFunctions.getArg(args, 1, String.class);
            return StringChecks.split(raw, delims);
        }
        JSONArray delims = new JSONArray((List<?>) BaseFunctions.getArg(args, 1, List.class));
        return StringChecks.splitWithKeys(raw, delims);
    }

    public static String encodeValue(List<Object> args)
    {
        String value = (String) BaseFunctions.getArg(args, 0, String.class);
        return StringChecks.encode(value);
    }

    public static String formatJson(List<Object> args)
    {
        String json = (String) BaseFunctions.getArg(args, 0, String.class);
        String indentation = null;
        // sortValues defaults to true and is overridden only when a third argument exists.
        boolean sortValues = true;

        if (args.size() > 2)
        {
            sortValues = (boolean) BaseFunctions.getArg(args, 2, Boolean.class);
        }

        // Index 1 is required, because args.get(1) on a one-element list throws. sortValues is
        // read before this test so both variants receive it.
        if (args.get(1) instanceof String)
        {
            indentation = (String) BaseFunctions.getArg(args, 1, String.class);
            return StringChecks.format(json, indentation, sortValues);
        }

        JSONArray sortKeys = new JSONArray((List<?>) BaseFunctions.getArg(args, 1, List.class));
        return StringChecks.formatWithKeys(json, sortKeys, sortValues);
    }

    public static int compareValues(List<Object> args)
    {
        String leftVal = (String) BaseFunctions.getArg(args, 0, String.class);
        String rightVal = (String) BaseFunctions.getArg(args, 1, String.class);
        return StringChecks.compare(leftVal, rightVal);
    }
}
