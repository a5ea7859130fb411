/*
 * Holds one FieldScanner and one Invoker for the process in a singleton that getInstance creates
 * lazily. reset drops the instance, so the next getInstance builds fresh objects, while references
 * taken earlier keep the old ones.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class ReflectionHolder {
    private static ReflectionHolder instance;
    private final FieldScanner methodCache = new FieldScanner();
    private final Invoker fieldCache = new Invoker();

    private ReflectionHolder() {
    }

    public static synchronized void reset() {
        synchronized (ReflectionHolder.class) {
            instance = null;
        }
    }

    public static synchronized ReflectionHolder getInstance() {
        ReflectionHolder reflectionHolder;
        synchronized (ReflectionHolder.class) {
            if (instance == null) {
                instance = new ReflectionHolder();
            }
            reflectionHolder = instance;
        }
        return reflectionHolder;
    }

    public final Invoker getFieldCache() {
        return fieldCache;
    }

    public final FieldScanner getMethodCache() {
        return methodCache;
    }
}
