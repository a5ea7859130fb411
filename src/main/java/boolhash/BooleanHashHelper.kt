package boolhash

/** One data-class hashCode step for a Boolean field: (hash + 1 or 0) * multiplier. */
object BooleanHashHelper {
    @JvmStatic
    fun withBoolean(hash: Int, multiplier: Int, value: Boolean): Int = (hash + if (value) 1 else 0) * multiplier
}
