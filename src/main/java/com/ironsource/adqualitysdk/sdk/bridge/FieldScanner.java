/*
 * Finds fields on a class by reflection. getFieldsFor picks the candidates: declared fields only,
 * or fields including superclasses through collectAllFields when the filter asks.
 * addMatchingFields runs a FieldMatcher over them, makes each hit accessible and collects it. The
 * find methods reuse a result list, matcher and filter held by the instance, under class-level
 * locks, and return the first hit or null; listFields returns a fresh list.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FieldScanner {
    /**
     * This list is cleared and refilled by each find call, so it only holds results while its lock
     * is held.
     */
    private List<Field> searchResults;
    private FieldMatcher cachedMatcher;
    private FieldFilter cachedFilter;

    public static FieldFilter.Builder newFilterBuilder() {
        return new FieldFilter.Builder();
    }

    public final <T> Field findFieldByType(Class<?> targetClass, Class<T> fieldType) {
        Field matchedField;
        // The cached filter and result list are shared between calls, so the whole lookup runs
        // under the lock.
        synchronized (TimeProvider.class) {
            if (cachedFilter == null) {
                cachedFilter = new FieldFilter();
            }
            cachedFilter.setType(fieldType);
            matchedField = findFirstField(targetClass, cachedFilter);
        }
        return matchedField;
    }

    public final Field findFieldByTypeName(Class<?> targetClass, final String typeNamePrefix) {
        // This anonymous matcher never receives a filter, so getFieldsFor gets null and only
        // declared fields are tested.
        FieldMatcher prefixMatcher = new FieldMatcher() {

            @Override
            public final boolean matches(Field field) {
                // This is a case-insensitive prefix test on the fully qualified type name. For
                // example, the prefix "java.util" matches a field of type java.util.ArrayList.
                String fieldTypeName = field.getType().getName().toLowerCase();
                return fieldTypeName.startsWith(typeNamePrefix.toLowerCase());
            }
        };
        Field matchedField;
        synchronized (FieldScanner.class) {
            if (searchResults == null) {
                searchResults = new ArrayList<Field>();
            }
            searchResults.clear();
            addMatchingFields(targetClass, prefixMatcher, searchResults);
            if (!searchResults.isEmpty()) {
                matchedField = searchResults.get(0);
            } else {
                matchedField = null;
            }
        }
        return matchedField;
    }

    /**
     * Builds a new list on each call, so the result is not shared with other searches.
     */
    public final List<Field> listFields(Class<?> targetClass, FieldFilter fieldFilter) {
        ArrayList<Field> foundFields = new ArrayList<Field>();
        collectMatchingFields(targetClass, fieldFilter, foundFields);
        return foundFields;
    }

    public final Field findFirstField(Class<?> targetClass, FieldFilter fieldFilter) {
        Field matchedField;
        synchronized (TimeProvider.class) {
            if (searchResults == null) {
                searchResults = new ArrayList<Field>();
            }
            searchResults.clear();
            collectMatchingFields(targetClass, fieldFilter, searchResults);
            if (!searchResults.isEmpty()) {
                matchedField = searchResults.get(0);
            } else {
                matchedField = null;
            }
        }
        return matchedField;
    }

    private void collectMatchingFields(Class<?> targetClass, FieldFilter fieldFilter, List<Field> collectedFields) {
        synchronized (FieldScanner.class) {
            if (cachedMatcher == null) {
                cachedMatcher = new FieldMatcher();
            }
            // setFilter also resets the matcher's skip counter, so the number of matches to pass
            // over applies to each search separately.
            cachedMatcher.setFilter(fieldFilter);
            addMatchingFields(targetClass, cachedMatcher, collectedFields);
        }
    }

    /**
     * First climbs from targetClass to the nearest class that ReflectInvoker.matchesClass accepts
     * against the list. It then gathers that class's declared and public fields and, when
     * includeSuperClasses is set, those of up to depth superclasses. If no class is accepted, it
     * returns an empty array.
     */
    public static Field[] collectAllFields(Class<?> targetClass, boolean includeSuperClasses, int depth, List<String> fieldTypeBlacklist) {
        Class<?> currentClass = targetClass;
        while (currentClass != null && !ReflectInvoker.matchesClass(currentClass, fieldTypeBlacklist)) {
            currentClass = currentClass.getSuperclass();
        }
        Field[] allFields = new Field[0];
        if (currentClass != null) {
            Field[] declaredFields = new Field[0];
            Field[] publicFields = new Field[0];
            try {
                declaredFields = currentClass.getDeclaredFields();
            } catch (Error e) {
            }
            try {
                publicFields = currentClass.getFields();
            } catch (Error e2) {
            }
            // getFields also returns inherited public fields, so the same Field can appear more
            // than once in the result.
            allFields = ReflectInvoker.concat(declaredFields, publicFields);
            if (includeSuperClasses) {
                int searchDepth = 0;
                Class superClass = currentClass.getSuperclass();
                // With depth 2, two superclasses are added. A negative depth never equals the
                // counter, so the loop runs up to Object.
                while (superClass != null && searchDepth != depth) {
                    try {
                        declaredFields = superClass.getDeclaredFields();
                        allFields = ReflectInvoker.concat(allFields, declaredFields);
                    } catch (Error e3) {
                    }
                    try {
                        declaredFields = superClass.getFields();
                        allFields = ReflectInvoker.concat(allFields, declaredFields);
                    } catch (Error e4) {
                    }
                    superClass = superClass.getSuperclass();
                    searchDepth++;
                }
            }
        }
        return allFields;
    }

    /**
     * With no filter, or with searchSuper off, only declared fields are used. If reading them
     * throws an Error, the public fields are used instead.
     */
    private static Field[] getFieldsFor(Class<?> targetClass, FieldFilter fieldFilter) {
        if (fieldFilter == null || !fieldFilter.isSearchSuper()) {
            try {
                return targetClass.getDeclaredFields();
            } catch (Error e) {
                return targetClass.getFields();
            }
        }
        return collectAllFields(targetClass, fieldFilter.isSearchSuper(), fieldFilter.getDepth(), null);
    }

    private void addMatchingFields(Class<?> targetClass, FieldMatcher fieldMatcher, List<Field> matchedFields) {
        Field[] allFields = getFieldsFor(targetClass, fieldMatcher.getFilter());
        for (Field field : allFields) {
            if (fieldMatcher.matches(field)) {
                // Making each hit accessible lets callers read private fields without a further
                // step.
                field.setAccessible(true);
                matchedFields.add(field);
            }
        }
    }

    public class FieldMatcher {
        private FieldFilter filter;
        /**
         * Counts down matches that are passed over. Once it reaches 0, this match and every later
         * match in the same search are accepted.
         */
        private int remainingMatches;

        private FieldMatcher() {
        }

        public final void setFilter(FieldFilter fieldFilter) {
            this.filter = fieldFilter;
            this.remainingMatches = fieldFilter.getMaxDepth();
        }

        /**
         * The checks run in order: modifiers, then excluded types, then type, then the skip
         * counter. Only fields that pass all type checks use up the counter.
         */
        public boolean matches(Field field) {
            if (filter == null) {
                return false;
            }

            // A field needs every required bit. For example, with a required mask of 8 (static), a
            // private static field has modifiers 10, and 10 & 8 = 8, so it passes.
            boolean hasRequiredModifiers = (field.getModifiers() & filter.getRequiredModifiers()) == filter.getRequiredModifiers();
            boolean hasNoExcludedModifiers = (field.getModifiers() & filter.getExcludedModifiers()) == 0;
            if (!hasRequiredModifiers || !hasNoExcludedModifiers) {
                return false;
            }

            if (filter.getExcludedTypes().contains(field.getType())) {
                return false;
            }

            boolean typeMatches;
            if (filter.isExactType()) {
                typeMatches = field.getType().equals(filter.getType());
            } else {
                // When exact matching is off, fields declared as any subtype of the target type
                // are also accepted.
                typeMatches = filter.getType().isAssignableFrom(field.getType());
            }

            if (!typeMatches) {
                return false;
            }

            // With a count of 1, the first type match lowers the counter to 0 and is rejected. The
            // second match is accepted, so findFirstField returns that second field.
            if (remainingMatches == 0) {
                return true;
            }

            remainingMatches--;
            return false;
        }

        public final FieldFilter getFilter() {
            return filter;
        }
    }
}
