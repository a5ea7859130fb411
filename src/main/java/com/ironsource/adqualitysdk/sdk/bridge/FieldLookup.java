/*
 * Gives scripts reflective field lookup. Each method reads a class or object, plus a FieldFilter,
 * a target class or a name, from the argument list. It then delegates to the method cache of the
 * ReflectionHolder singleton or to FieldScanner. In findFields and findFieldByFilter, a Class at
 * position 0 means search that type, and any other object means search its runtime class.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FieldLookup extends BaseCommand {
    /**
     * Returns a new FieldFilter builder from FieldScanner for scripts to configure before calling
     * the lookups below.
     */
    public static FieldFilter.Builder getDefaultMode() {
        ReflectionHolder.getInstance().getMethodCache();
        return FieldScanner.newFilterBuilder();
    }
    public static Field findField(List<Object> args) {
        Class targetType = getArg(args, 0, Class.class);
        FieldFilter fieldFilter = getArg(args, 1, FieldFilter.class);
        // Returns the first field of the class at position 0 that matches the FieldFilter at
        // position 1.
        return ReflectionHolder.getInstance().getMethodCache().findFirstField(targetType, fieldFilter);
    }

    /**
     * A Class at position 0 with a filter at position 1 lists the matching fields, while a Class
     * alone falls through to an empty list. For an object, FieldScanner collects the fields of its
     * runtime class, with the optional Boolean at position 1 passed as resolveSuper. A null array
     * also gives an empty list.
     */
    public static List<Field> findFields(List<Object> args) {
        if (args.get(0) instanceof Class) {
            if (args.size() > 1) {
                Class targetType = getArg(args, 0, Class.class);
                FieldFilter filter = getArg(args, 1, FieldFilter.class);
                return ReflectionHolder.getInstance().getMethodCache().listFields(targetType, filter);
            }
        } else {
            Object obj = getArg(args, 0, Object.class);
            boolean resolveSuper = args.size() > 1 ? getArg(args, 1, Boolean.class) : false;
            ReflectionHolder.getInstance().getMethodCache();
            Field[] arr = FieldScanner.collectAllFields(obj.getClass(), resolveSuper, -1, null);
            if (arr != null) {
                return Arrays.asList(arr);
            }
        }
        return new ArrayList<>();
    }

    /**
     * With a Class first, the second argument picks the search: another Class searches by field
     * type, and anything else is read as a FieldFilter. With an object first, a field of the given
     * type is sought in its runtime class. args.get(1) is called in both branches, so two
     * arguments are required.
     */
    public static Field findFieldByFilter(List<Object> args) {
        if (args.get(0) instanceof Class) {
            Class filterVariant = getArg(args, 0, Class.class);
            if (args.get(1) instanceof Class) {
                Class targetType = getArg(args, 1, Class.class);
                return ReflectionHolder.getInstance().getMethodCache().findFieldByType(filterVariant, targetType);
            }
            FieldFilter filter = getArg(args, 1, FieldFilter.class);
            return ReflectionHolder.getInstance().getMethodCache().findFirstField(filterVariant, filter);
        } else {
            Object obj = getArg(args, 0, Object.class);
            Class cls = getArg(args, 1, Class.class);
            return ReflectionHolder.getInstance().getMethodCache().findFieldByType(obj.getClass(), cls);
        }
    }

    /**
     * Looks up a field in the class at position 0 by the type name given as a String at position
     * 1.
     */
    public static Field findFieldByName(List<Object> args) {
        Class cls = getArg(args, 0, Class.class);
        String tag = getArg(args, 1, String.class);
        return ReflectionHolder.getInstance().getMethodCache().findFieldByTypeName(cls, tag);
    }
}
