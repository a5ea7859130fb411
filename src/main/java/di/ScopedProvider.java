/*
 * Marker type for providers that SingletonProvider can wrap or return as is.
 */
package di;

import function.ValueSupplier;

public interface ScopedProvider<T> extends ValueSupplier<T> {}
