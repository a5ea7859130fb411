package collections

/** A read-only collection whose text form lists its elements, showing itself as "(this Collection)". */
abstract class BaseCollection : AbstractCollection<Any?>() {
    override fun toString(): String = joinToString(", ", "[", "]") { describeItem(this, it) }

    companion object {
        /** One element's text in the collection's text form; the collection itself is not expanded. */
        @JvmStatic
        fun describeItem(owner: BaseCollection, item: Any?): String =
            if (item === owner) "(this Collection)" else item.toString()
    }
}
