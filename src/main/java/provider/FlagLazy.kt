package provider

/** Lazily reads a config supplier that answers its switch as Any; only `true` turns it on. */
fun flagLazy(supplier: () -> Any?): Lazy<Boolean> = lazy { supplier() == true }
