package inthash

/** One data-class hashCode step for an Int field: (hash + value) * multiplier. */
object IntHashHelper {
    @JvmStatic
    fun withInt(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier
}
