/*
 * Generic single-method supplier: get takes no arguments and returns a value of type T.
 */
package function;

public interface ValueSupplier<T> {
    T get();
}
