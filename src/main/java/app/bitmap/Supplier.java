/*
 * A factory contract whose create may fail with any of the listed reflection exceptions.
 */
package app.bitmap;

import java.lang.reflect.InvocationTargetException;

public interface Supplier<T> {
    T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
