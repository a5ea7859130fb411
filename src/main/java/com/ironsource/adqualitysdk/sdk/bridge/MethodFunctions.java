/*
 * Script functions that look up java.lang.reflect.Method objects through MethodFinder, taking a
 * Class or an instance at index 0 and a MethodFilter at index 1. newBuilder returns a fresh
 * MethodFilter.Builder for building such filters.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Method;
import java.util.List;

public final class MethodFunctions extends BaseFunctions
{
    public static List<Method> getMethods(List<Object> args)
    {
        MethodFilter query = (MethodFilter) BaseFunctions.getArg(args, 1, MethodFilter.class);
        // A Class at index 0 is searched directly; anything else is searched by its runtime class,
        // so a Class value can never be searched as an ordinary object.
        if (args.get(0) instanceof Class)
        {
            return MethodFinder.findMethods((Class<?>) BaseFunctions.getArg(args, 0, Class.class), query);
        }
        Object object = BaseFunctions.getArg(args, 0, Object.class);
        return MethodFinder.findMethods(object.getClass(), query);
    }

    /**
     * Same argument layout as getMethods, but asks MethodFinder for a single match.
     */
    public static Method getMethod(List<Object> args)
    {
        MethodFilter query = (MethodFilter) BaseFunctions.getArg(args, 1, MethodFilter.class);
        if (args.get(0) instanceof Class)
        {
            return MethodFinder.findMethod((Class<?>) BaseFunctions.getArg(args, 0, Class.class), query);
        }
        Object object = BaseFunctions.getArg(args, 0, Object.class);
        return MethodFinder.findMethod(object.getClass(), query);
    }

    public static MethodFilter.Builder newBuilder()
    {
        return new MethodFilter.Builder();
    }
}
