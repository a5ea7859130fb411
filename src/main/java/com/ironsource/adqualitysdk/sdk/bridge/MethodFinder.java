/*
 * Serves two roles. The static helpers list the methods of a class that satisfy a MethodFilter:
 * they build a MethodMatcher from the filter, gather candidate methods (declared ones only, or
 * with a superclass walk when the filter asks), and keep those the matcher accepts in the order
 * found. Instances form a chain of tables linked through parent. Lookups search from this instance
 * outward, and list queries merge each level's entries with its ancestors'.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MethodFinder {
    private AdUnitInfo table;
    private MethodFinder parent;

    public MethodFinder() {
    }

    /**
     * Returns null when nothing qualifies. With a limit of N, the method returned is the (N+1)th
     * qualifying one.
     */
    public static java.lang.reflect.Method findMethod(java.lang.Class cls, MethodFilter lineInfo) {
        List methods = new ArrayList();
        collect(cls, lineInfo, methods);
        return !methods.isEmpty() ? (java.lang.reflect.Method) methods.get(0) : null;
    }

    public static List<java.lang.reflect.Method> findMethods(java.lang.Class cls, MethodFilter lineInfo) {
        List arrayList = new ArrayList();
        collect(cls, lineInfo, arrayList);
        return arrayList;
    }

    private static void collect(java.lang.Class cls, MethodFilter lineInfo, List<java.lang.reflect.Method> methods) {
        // A new matcher is created for each search, so the skip counter always starts from the
        // filter's limit.
        MethodMatcher methodMatcher = new MethodMatcher((byte) 0);
        methodMatcher.setFilter(lineInfo);
        collectMatching(cls, methodMatcher, methods);
    }

    private static void collectMatching(java.lang.Class cls, MethodMatcher methodMatcher, List<java.lang.reflect.Method> methods) {
        List<Method> arrayList;
        MethodFilter filter = methodMatcher.getFilter();
        // Without superclass search, only methods declared on cls itself are considered.
        if (filter == null || !filter.isSearchSuper()) {
            arrayList = Arrays.asList(cls.getDeclaredMethods());
        } else {
            arrayList = collectMethods(cls, filter.isSearchSuper(), filter.getDepth());
        }
        for (Method method : arrayList) {
            if (methodMatcher.matches(method)) {
                methods.add(method);
            }
        }
    }


    public MethodFinder(AdUnitInfo aI, MethodFinder head) {
        table = aI;
        parent = head;
    }

    public final MethodFinder getParent() {
        return this.parent;
    }

    public final String getName() {
        return table.f();
    }

    /**
     * The result is a new list with this level's entries first, followed recursively by each
     * ancestor's.
     */
    public final List<Declaration> getFields() {
        List<Declaration> arrayList = new ArrayList(table.a());
        if (parent != null) {
            arrayList.addAll(parent.getFields());
        }
        return arrayList;
    }

    public final List<String> getMethodNames() {
        List<String> arrayList = new ArrayList(table.d());
        if (parent != null) {
            arrayList.addAll(parent.getMethodNames());
        }
        return arrayList;
    }

    /**
     * Walks from this instance toward the root and stops at the first non-null hit, so an inner
     * level shadows an outer one with the same key. Returns null when no level has the key.
     */
    public final Action findField(String str) {
        MethodFinder blockReference = this;
        Action actionVar;
        do {
            actionVar = (Action) blockReference.table.g().get(str);
            if (actionVar != null) {
                break;
            }
            blockReference = blockReference.parent;
        } while (blockReference != null);
        return actionVar;
    }



    /**
     * The same inner-to-outer lookup as findField, done over table.b().
     */
    public final Definition findEntry(String str) {
        MethodFinder blockReference = this;
        Definition entryVar;
        do {
            entryVar = (Definition) blockReference.table.b().get(str);
            if (entryVar != null) {
                break;
            }
            blockReference = blockReference.parent;
        } while (blockReference != null);
        return entryVar;
    }

    private static List<java.lang.reflect.Method> collectMethods(java.lang.Class cls, boolean z, int i) {
        int i2 = 0;
        Method[] methodArr = new Method[0];
        if (cls != null) {
            // getMethods also includes inherited public methods, so a public method declared on
            // cls appears in both arrays and can be collected twice.
            methodArr = ReflectInvoker.concat(cls.getDeclaredMethods(), cls.getMethods());
            if (z) {
                cls = cls.getSuperclass();
                // Counts superclasses visited. With depth 2, cls's superclass and its superclass
                // are added. With depth 0, none are added.
                while (cls != null && i2 != i) {
                    methodArr = ReflectInvoker.concat(methodArr, cls.getDeclaredMethods());
                    methodArr = ReflectInvoker.concat(methodArr, cls.getMethods());
                    cls = cls.getSuperclass();
                    i2++;
                }
            }
        }
        return Arrays.asList(methodArr);
    }

    public static final class MethodMatcher {
        /**
         * filter and remaining are set together by setFilter.
         */
        private MethodFilter filter;
        /**
         * Counts down the skips left. It stays at 0 once reached, so every later qualifying method
         * matches.
         */
        private int remaining;

        public final void setFilter(MethodFilter methodFilter) {
            filter = methodFilter;
            remaining = filter.getLimit();
        }

        public final MethodFilter getFilter() {
            return filter;
        }

        public final boolean matches(java.lang.reflect.Method method) {
            // Needs every required modifier bit, none of the excluded bits, and a return type not
            // in the excluded list. A null filter rejects every method.
            if (filter != null
                    && (method.getModifiers() & filter.getRequiredModifiers()) == filter.getRequiredModifiers()
                    && (method.getModifiers() & filter.getExcludedModifiers()) == 0
                    && !filter.getExcludedReturnTypes().contains(method.getReturnType())) {
                java.lang.Class[] types = method.getParameterTypes();
                // A paramCount of -1 skips the count check, leaving only the optional exact
                // parameter-type list.
                if ((filter.getParamCount() == -1 || filter.getParamCount() == types.length)) {
                    List<java.lang.Class> paramTypes = filter.getParamTypes();
                    if (paramTypes != null) {
                        if (paramTypes.size() != types.length) {
                            return false;
                        }
                        for (int i = 0; i < paramTypes.size(); i++) {
                            if (!paramTypes.get(i).equals(types[i])) {
                                return false;
                            }
                        }
                    }
                    boolean returnOk;
                    if (filter.getReturnType() != null) {
                        if (filter.isExactReturn()) {
                            returnOk = method.getReturnType().equals(filter.getReturnType());
                        } else {
                            // Accepts a method whose return type is the filter's type or a subtype
                            // of it.
                            returnOk = filter.getReturnType().isAssignableFrom(method.getReturnType());
                        }
                    } else {
                        returnOk = true;
                    }
                    // Skips matches until the counter reaches zero.
                    if (returnOk) {
                        // With limit 2 and qualifying methods A, B, C and D, A and B are skipped
                        // (remaining goes 2, 1, 0), and C and D match.
                        if (remaining == 0) {
                            return true;
                        }
                        remaining = remaining - 1;
                    }
                }
            }
            return false;
        }

        private MethodMatcher() {
        }

        public MethodMatcher(byte b) {
            this();
        }
    }

}
