package app.core;

/** Supplies an instance of T each time get() is called (a dagger-style provider). */
public interface Provider<T> {
    T get();
}
