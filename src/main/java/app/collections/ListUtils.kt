package app.collections

object ListUtils {
    fun listOfOne(element: Any?): List<Any?> = java.util.Collections.singletonList(element)

    fun <T> listOf(vararg elements: T): List<T> = elements.asList()
}
