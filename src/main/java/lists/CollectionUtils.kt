package lists

object CollectionUtils {
    @JvmStatic
    fun <T> toList(vararg items: T): List<T> = items.toList()
}
