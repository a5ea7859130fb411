/*
 * A Supplier that builds each new object by calling Class.newInstance on the stored class. The
 * class therefore needs an accessible no-argument constructor, and the constructor's exceptions
 * reach the caller.
 */
package app.bitmap;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveSupplier<T> implements Supplier<T> {
    public final Class<? extends T> type;

    public ReflectiveSupplier(Class<? extends T> cls) {
        this.type = cls;
    }

    @Override
    public final T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return type.newInstance();
    }
}
