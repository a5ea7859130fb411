/*
 * Implements entry-set membership and removal by casting itself to IndexedMapEntries and
 * delegating to its backing map. Removal calls ensureMutable first, then removes by index only
 * when the stored value equals the entry's value.
 */
package app.collect

abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    override fun contains(element: E): Boolean {
        @Suppress("UNCHECKED_CAST")
        return (this as IndexedMapEntries<K, V>).backing.containsEntry(element)
    }

    override fun remove(element: E): Boolean {
        @Suppress("UNCHECKED_CAST")
        val map = (this as IndexedMapEntries<K, V>).backing
        map.ensureMutable()
        // Removes the entry only when the key is present with an equal value.
        val index = map.indexOfKey(element.key)
        if (index >= 0 && map.valuesArray!![index] == element.value) {
            map.removeAt(index)
            return true
        }
        return false
    }
}
