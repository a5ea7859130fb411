package app.collections

object ListUtils {
    fun listOfOne(element: Any?): List<Any?> = java.util.Collections.singletonList(element)

    fun <T> listOf(vararg elements: T): List<T> = elements.asList()

    /** A list of its own holding the elements of [list]. */
    fun <T> fromList(list: List<T>): List<T> = ArrayList(list)
}
