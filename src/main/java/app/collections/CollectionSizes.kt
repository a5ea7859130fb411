package app.collections

/**
 * Capacity hint for a list built from an iterable: its size when it is a collection, otherwise the
 * given default (the same rule as Kotlin's own map/toList sizing).
 */
object CollectionSizes {
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>, default: Int): Int =
        if (iterable is Collection<*>) iterable.size else default
}
