package hashcode

/** One data-class hashCode step for a String field: (hash + the string's hash) * multiplier. */
object HashCombiner {
    @JvmStatic
    fun withString(hash: Int, multiplier: Int, value: String?): Int = (hash + (value?.hashCode() ?: 0)) * multiplier
}
