package app.collect

import java.io.Serializable

/**
 * Insertion-ordered map kept in index slots (keys and values side by side), the backing store of
 * [SetBuilder]. Once built it is read-only and every change fails.
 */
class MapBuilder<K, V> private constructor(
    internal var keysArray: Array<Any?>,
    var valuesArray: Array<Any?>?,
    private var presence: BooleanArray,
    private var length: Int,
    private var isReadOnly: Boolean,
) : Serializable {

    constructor() : this(arrayOfNulls(INITIAL_CAPACITY), null, BooleanArray(INITIAL_CAPACITY), 0, false)

    private val index = HashMap<K, Int>()

    val size: Int get() = index.size

    fun isEmpty(): Boolean = index.isEmpty()

    fun containsKey(key: K): Boolean = index.containsKey(key)

    /** The slot of [key], or -1 when it is absent. */
    fun indexOf(key: K): Int = index[key] ?: -1

    fun indexOfKey(key: K): Int = indexOf(key)

    fun containsEntry(entry: Map.Entry<K, V>): Boolean {
        val at = indexOf(entry.key)
        return at >= 0 && valuesArray?.get(at) == entry.value
    }

    fun ensureMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    /** Adds [key] in a new slot and returns it; a key already present gives -(its slot) - 1. */
    fun addKey(key: K): Int {
        ensureMutable()
        index[key]?.let { return -it - 1 }
        if (length == keysArray.size) grow()
        val at = length++
        keysArray[at] = key
        presence[at] = true
        index[key] = at
        return at
    }

    fun removeAt(at: Int) {
        ensureMutable()
        if (at < 0 || at >= length || !presence[at]) return
        @Suppress("UNCHECKED_CAST")
        index.remove(keysArray[at] as K)
        presence[at] = false
        keysArray[at] = null
        valuesArray?.set(at, null)
    }

    fun clear() {
        ensureMutable()
        index.clear()
        keysArray.fill(null, 0, length)
        valuesArray?.fill(null, 0, length)
        presence.fill(false, 0, length)
        length = 0
    }

    /** Makes this map read-only and returns it. */
    fun build(): MapBuilder<K, V> {
        ensureMutable()
        isReadOnly = true
        return this
    }

    private fun grow() {
        val capacity = maxOf(INITIAL_CAPACITY, keysArray.size * 2)
        keysArray = keysArray.copyOf(capacity)
        valuesArray = valuesArray?.copyOf(capacity)
        presence = presence.copyOf(capacity)
    }

    internal fun isPresent(at: Int): Boolean = presence[at]

    internal val slotCount: Int get() = length

    /** Walks the keys in insertion order; remove() takes out the last key returned. */
    class KeysIterator<K>(private val map: MapBuilder<K, *>) : MutableIterator<K> {
        private var next = 0
        private var last = -1

        private fun skipRemoved() {
            while (next < map.slotCount && !map.isPresent(next)) next++
        }

        override fun hasNext(): Boolean {
            skipRemoved()
            return next < map.slotCount
        }

        override fun next(): K {
            skipRemoved()
            if (next >= map.slotCount) throw NoSuchElementException()
            last = next++
            @Suppress("UNCHECKED_CAST")
            return map.keysArray[last] as K
        }

        override fun remove() {
            check(last != -1) { "Call next() before removing element from the iterator." }
            map.removeAt(last)
            last = -1
        }
    }

    companion object {
        private const val INITIAL_CAPACITY = 8

        /** The shared empty, read-only map. */
        val EMPTY: MapBuilder<Nothing, Nothing> =
            MapBuilder<Nothing, Nothing>(arrayOfNulls(0), null, BooleanArray(0), 0, true)
    }
}

/** The entry view of a [MapBuilder]: its checks go to [backing]. */
abstract class IndexedMapEntries<K, V>(val backing: MapBuilder<K, V>) :
    MapEntrySet<Map.Entry<K, V>, K, V>()

/** The obfuscated name of [SetBuilder]. */
typealias h_2<E> = SetBuilder<E>
