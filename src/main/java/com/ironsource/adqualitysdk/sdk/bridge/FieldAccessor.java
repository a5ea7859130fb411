/*
 * Exposes a reflected Field together with a typed value from get().
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.lang.reflect.Field;

public interface FieldAccessor<T> {
    T get();

    Field getField();
}
