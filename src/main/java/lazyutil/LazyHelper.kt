package lazyutil

/** A synchronized lazy value computed once by the given provider. */
object LazyHelper {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
