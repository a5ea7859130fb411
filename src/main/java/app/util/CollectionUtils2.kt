package app.util

/** List helpers for config tables. */
object CollectionUtils2 {
    /** A read-only copy, so later changes to the source list don't show through. */
    fun <T> toList(items: List<T>): List<T> = items.toList()
}
