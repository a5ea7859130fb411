/*
 * Caches the first value a delegate yields, using double-checked locking on volatile fields so
 * later calls skip the lock.
 */
package di;

/**
 * Wraps a provider so that its value is created once and then reused.
 */
public final class SingletonProvider<T> implements ScopedProvider<T> {
  /**
   * Sentinel for no value yet; of stores it, and get calls the delegate only while value still
   * holds it.
   */
  public static final Object UNSET = new Object();

  public volatile Object value;
  public volatile ScopedProvider<T> delegate;

  @Override
  public final T get() {
    Object value = this.value;
    if (value == UNSET) {
      synchronized (this) {
        value = this.value;
        if (value == UNSET) {
          // The lock is reentrant, so a delegate that calls back into this get on the same thread
          // stores its own result first; the check below throws if the two results differ.
          value = delegate.get();

          Object currentValue = this.value;
          if (currentValue != UNSET && currentValue != value) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentValue
                    + " & "
                    + value
                    + ". This is likely due to a "
                    + "circular dependency.");
          }

          this.value = value;
          delegate = null;
        }
      }
    }

    return (T) value;
  }

  /**
   * An existing SingletonProvider comes back unchanged, so wrapping twice keeps one cache.
   */
  public static <T> ScopedProvider<T> of(ScopedProvider<T> delegate) {
    if (delegate instanceof SingletonProvider) {
      return delegate;
    }

    SingletonProvider<T> sp = new SingletonProvider<>();
    sp.value = UNSET;
    sp.delegate = delegate;
    return sp;
  }
}
