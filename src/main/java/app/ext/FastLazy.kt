package app.ext

/** A lazy value for single-threaded (main thread) use, without synchronisation. */
fun <T> fastLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
