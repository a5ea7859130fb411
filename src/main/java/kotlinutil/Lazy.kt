package kotlinutil

/** The "no value yet" marker the lazy holders below start from. */
object LazyNoLock

/** Computes its value once, under a lock (the SYNCHRONIZED mode). */
class Lazy<out T>(initializer: () -> T) : kotlin.Lazy<T> {
    private var initializer: (() -> T)? = initializer
    @Volatile private var current: Any? = LazyNoLock

    override val value: T
        get() {
            if (current === LazyNoLock) {
                synchronized(this) {
                    if (current === LazyNoLock) {
                        current = initializer!!()
                        initializer = null
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            return current as T
        }

    override fun isInitialized(): Boolean = current !== LazyNoLock

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}

/** May compute its value on several threads at once, but only the first result is kept (PUBLICATION). */
class LazyImpl<out T>(initializer: () -> T, private val unset: Any?) : kotlin.Lazy<T> {
    @Volatile private var initializer: (() -> T)? = initializer
    private val current = java.util.concurrent.atomic.AtomicReference<Any?>(unset)

    override val value: T
        get() {
            if (current.get() === unset) {
                val init = initializer
                if (init != null) {
                    if (current.compareAndSet(unset, init())) initializer = null
                }
            }
            @Suppress("UNCHECKED_CAST")
            return current.get() as T
        }

    override fun isInitialized(): Boolean = current.get() !== unset

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}

/** Computes its value once with no locking at all, for single-threaded use (NONE). */
class LazyReplaceable<out T>(initializer: () -> T, private val unset: Any?) : kotlin.Lazy<T> {
    private var initializer: (() -> T)? = initializer
    private var current: Any? = unset

    override val value: T
        get() {
            if (current === unset) {
                current = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return current as T
        }

    override fun isInitialized(): Boolean = current !== unset

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
