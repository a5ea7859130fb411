package placement

/** Named ad placement (slot) key. */
class AdPlacement(@JvmField val key: String) {
    val value: String get() = key
    override fun toString(): String = key
}
