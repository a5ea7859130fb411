/*
 * Script functions that read fields through ReflectionHolder's field cache. callMethod and
 * callMethodList turn layouts of two to four arguments into a class, an optional instance and a
 * FieldFilter (plus one extra object for callMethod), then ask the cache for one value or a list
 * of values. invokeToString reads a string by static path, by JSON path or by name. findFirst and
 * findAll wrap a Query's condition in ResultFilter or ResultFilterAlt so the cache tests each
 * FieldAccessor, and callSingle and collectAll unwrap those accessors into values. newPair builds
 * a Query.QueryPair.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class InvokeFunctions extends BaseFunctions
{
    /**
     * Accepted layouts are [Class, filter], [obj, filter], [Class, obj, filter], [Class, filter,
     * extra], [obj, filter, extra] and [Class, obj, filter, extra]. Any other size leaves every
     * value null and still calls getValue.
     */
    public static Object callMethod(List<Object> args)
    {
        Object targetGen = null;
        Class targetClass = null;
        Object referenceObject = null;
        FieldFilter query = null;
        switch (args.size())
        {
            case 2:
                if (args.get(0) instanceof Class)
                {
                    targetClass = BaseFunctions.getArg(args, 0, Class.class);
                }
                else
                {
                    referenceObject = BaseFunctions.getArg(args, 0, Object.class);
                    // In the two-argument form a null instance leaves targetClass null instead of
                    // throwing.
                    targetClass = referenceObject != null ? referenceObject.getClass() : null;
                }
                query = BaseFunctions.getArg(args, 1, FieldFilter.class);
                break;
            case 3:
                if (args.get(0) instanceof Class)
                {
                    targetClass = BaseFunctions.getArg(args, 0, Class.class);
                    // With a Class first, the type of index 1 tells the forms apart: a FieldFilter
                    // there means no instance and a trailing extra object, anything else is an
                    // instance followed by the filter.
                    if (!(args.get(1) instanceof FieldFilter))
                    {
                        referenceObject = BaseFunctions.getArg(args, 1, Object.class);
                        query = BaseFunctions.getArg(args, 2, FieldFilter.class);
                    }
                    else
                    {
                        query = BaseFunctions.getArg(args, 1, FieldFilter.class);
                        targetGen = BaseFunctions.getArg(args, 2, Object.class);
                    }
                }
                else
                {
                    referenceObject = BaseFunctions.getArg(args, 0, Object.class);
                    targetClass = referenceObject.getClass();
                    query = BaseFunctions.getArg(args, 1, FieldFilter.class);
                    targetGen = BaseFunctions.getArg(args, 2, Object.class);
                }
                break;
            case 4:
                targetClass = BaseFunctions.getArg(args, 0, Class.class);
                referenceObject = BaseFunctions.getArg(args, 1, Object.class);
                query = BaseFunctions.getArg(args, 2, FieldFilter.class);
                targetGen = BaseFunctions.getArg(args, 3, Object.class);
                break;
        }
        return ReflectionHolder.getInstance().getFieldCache().getValue(targetClass, referenceObject, query, targetGen);
    }

    /**
     * Same layouts as callMethod but without the extra object. Four arguments are not handled
     * here, so every size other than 2 or 3 passes all nulls to getValues.
     */
    public static List<Object> callMethodList(List<Object> args)
    {
        Class targetClass = null;
        Object referenceObject = null;
        FieldFilter query = null;
        switch (args.size())
        {
            case 2:
                if (args.get(0) instanceof Class)
                {
                    targetClass = BaseFunctions.getArg(args, 0, Class.class);
                    referenceObject = null;
                    query = BaseFunctions.getArg(args, 1, FieldFilter.class);
                }
                else
                {
                    referenceObject =  BaseFunctions.getArg(args, 0, Object.class);
                    if (referenceObject != null)
                    {
                        targetClass = referenceObject.getClass();
                    }
                    query = BaseFunctions.getArg(args, 1, FieldFilter.class);
                }

                break;
            case 3:
                if (args.get(0) instanceof Class)
                {
                    targetClass = BaseFunctions.getArg(args, 0, Class.class);
                    if (args.get(1) instanceof FieldFilter)
                    {
                        query = BaseFunctions.getArg(args, 1, FieldFilter.class);
                    }
                    else
                    {
                        referenceObject =  BaseFunctions.getArg(args, 1, Object.class);
                        query = BaseFunctions.getArg(args, 2, FieldFilter.class);
                    }
                }
                else
                {
                    referenceObject =  BaseFunctions.getArg(args, 0, Object.class);
                    targetClass = referenceObject.getClass();
                    query = BaseFunctions.getArg(args, 1, FieldFilter.class);
                }
                break;
        }

        return ReflectionHolder.getInstance().getFieldCache().getValues(targetClass, referenceObject, query);
    }

    /**
     * A query that matches nothing, or a null query, gives null here instead of a value.
     */
    public final Object callSingle(CallContext callContext, ScriptContext scriptContext, List<Object> listArg)
    {
        FieldAccessor accessor = findFirst(callContext, scriptContext, listArg);
        return accessor != null ? accessor.get() : null;
    }

    /**
     * Null accessors are skipped, so the result can be shorter than the list findAll returns.
     */
    public final List<Object> collectAll(CallContext callContext, ScriptContext scriptContext, List<Object> listArg)
    {
        List<Object> resultList = new ArrayList<>();
        for (FieldAccessor accessor : findAll(callContext, scriptContext, listArg))
        {
            if (accessor != null)
            {
                resultList.add(accessor.get());
            }
        }
        return resultList;
    }

    /**
     * With a Class first, index 1 is a static path. Otherwise index 1 may be a List, which is
     * converted to a JSONArray, a JSONArray used as it is, or a String naming the field.
     */
    public static String invokeToString(List<Object> args)
    {
        String result;
        if (args.get(0) instanceof Class)
        {
            Class keyClass = BaseFunctions.getArg(args, 0, Class.class);
            String path = BaseFunctions.getArg(args, 1, String.class);
            result = ReflectionHolder.getInstance().getFieldCache().getStaticString(keyClass, path);
        }
        else
        {
            Object obj = BaseFunctions.getArg(args, 0, Object.class);
            if (args.get(1) instanceof List)
            {
                JSONArray identList = new JSONArray((List<?>) BaseFunctions.getArg(args, 1, List.class));
                result = ReflectionHolder.getInstance().getFieldCache().getStringAtPath(obj, identList);
            }
            else if (args.get(1) instanceof JSONArray)
            {
                JSONArray identList = BaseFunctions.getArg(args, 1, JSONArray.class);
                result = ReflectionHolder.getInstance().getFieldCache().getStringAtPath(obj, identList);
            }
            else
            {
                String index = BaseFunctions.getArg(args, 1, String.class);
                result = ReflectionHolder.getInstance().getFieldCache().getString(obj, index);
            }
        }
        return result;
    }

    /**
     * Expects [List of FieldFilter, Integer]. The list is cast without checking its element type,
     * and the Integer is unboxed, so a null there throws.
     */
    public static Query.QueryPair newPair(List<Object> args)
    {
        List<FieldFilter> pairedQueries = BaseFunctions.getArg(args, 0, List.class);
        int eventMode = BaseFunctions.getArg(args, 1, Integer.class);
        return new Query.QueryPair(pairedQueries, eventMode);
    }

    /**
     * Arguments are [context, Query, list at index 2]. A null query returns null without
     * consulting the cache; otherwise ResultFilter tests each candidate against the query's
     * condition.
     */
    public final <T> FieldAccessor<T> findFirst(CallContext callContext, ScriptContext scriptContext, List<Object> listArg)
    {
        Object context = BaseFunctions.getArg(listArg, 0, Object.class);
        Query query = BaseFunctions.getArg(listArg, 1, Query.class);
        List<Object> filterArg = BaseFunctions.getListArg(listArg, 2);
        if (query != null)
        {
            Filter filter = query.createFilter(new ResultFilter(query, callContext, scriptContext, filterArg));
            return ReflectionHolder.getInstance().getFieldCache().findFirst(context, filter);
        }
        return null;
    }

    /**
     * Same layout as findFirst. A null query gives a new empty list, so callers such as collectAll
     * can always iterate the result.
     */
    public final List<FieldAccessor> findAll(CallContext callContext, ScriptContext scriptContext, List<Object> listArg)
    {
        Object context = BaseFunctions.getArg(listArg, 0, Object.class);
        Query prevQuery = BaseFunctions.getArg(listArg, 1, Query.class);
        List<Object> filterArg = BaseFunctions.getListArg(listArg, 2);
        if (prevQuery != null)
        {
            Filter query = prevQuery.createFilter(new ResultFilterAlt(prevQuery, callContext, scriptContext, filterArg));
            return ReflectionHolder.getInstance().getFieldCache().findAll(context, query);
        }
        return new ArrayList<>();
    }
}
