package app.util

object Lazies {
    /**
     * A lazy value built on first access by [initializer]; the factories used here return Any?,
     * so the value is cast to the type the property declares.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> create(initializer: () -> Any?): Lazy<T> = lazy { initializer() as T }
}
