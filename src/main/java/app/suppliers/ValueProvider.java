/*
 * Generic one-method source that returns a value of type T.
 */
package app.suppliers;

public interface ValueProvider<T> {

    T get();

}
