package collections

/** List helpers in static form. */
object CollectionUtils2 {
    /** The element at [index], or null when the index is outside the list. */
    @JvmStatic
    fun <T> getOrNull(index: Int, list: List<T>): T? = list.getOrNull(index)

    @JvmStatic
    fun <T> getItem(index: Int, list: List<T>): T? = list.getOrNull(index)

    @JvmStatic
    fun <T> pickItem(index: Int, list: List<T>): T? = list.getOrNull(index)

    /** A read-only copy. */
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    /** The first [count] elements, or all of them when there are fewer. */
    @JvmStatic
    fun <T> firstItems(list: List<T>, count: Int): List<T> = list.take(count)
}
