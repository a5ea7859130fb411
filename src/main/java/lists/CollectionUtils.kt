/*
 * Vararg helpers that build lists for Java callers; toArrayList returns a mutable ArrayList.
 */
package lists

object CollectionUtils {
    @JvmStatic
    fun <T> toList(vararg items: T): List<T> = items.toList()

    @JvmStatic
    fun <T> toArrayList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()

    /**
     * The JVM name differs because the vararg listOf also compiles to an array parameter.
     */
    @JvmStatic
    @JvmName("listOfArray")
    fun <T> listOf(items: Array<out T>): List<T> = items.toList()
}
