/*
 * Supplier that returns the value passed to its constructor on every call.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public class ValueHolder<T> implements Supplier<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    @Override
    public final T getValue() {
        return value;
    }
}
