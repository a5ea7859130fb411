package app.util

object Lazies {
    /** A lazy value built on first access by [initializer]. */
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
