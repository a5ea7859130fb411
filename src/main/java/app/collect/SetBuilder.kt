/*
 * Keeps a mutable set as the keys of a MapBuilder, so size, lookup, iteration, clearing and
 * removal all go to that map. Bulk operations first call ensureMutable on the map, then use
 * AbstractMutableSet's element-by-element logic, which in turn calls this class's add, remove and
 * iterator.
 */
package app.collect

import java.io.Serializable

class SetBuilder<E> constructor(
    private val map: MapBuilder<E, *>
) : AbstractMutableSet<E>(), Serializable {

    constructor() : this(MapBuilder<E, Unit>())

    /** The backing map. */
    val backingMap: MapBuilder<E, *> get() = map

    override val size: Int
        get() = map.size

    /**
     * Reports a change only when addKey returns zero or more; a negative result counts as not
     * added.
     */
    override fun add(element: E): Boolean = map.addKey(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        map.ensureMutable()
        return super.addAll(elements)
    }

    override fun clear() {
        map.clear()
    }

    override fun contains(element: E): Boolean = map.containsKey(element)

    override fun isEmpty(): Boolean = map.isEmpty()

    override fun iterator(): MutableIterator<E> = MapBuilder.KeysIterator(map)

    override fun remove(element: E): Boolean {
        map.ensureMutable()
        // A negative index means the element is absent, so the method returns false without
        // calling removeAt.
        val index = map.indexOf(element)
        if (index < 0) return false
        map.removeAt(index)
        return true
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        map.ensureMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        map.ensureMutable()
        return super.retainAll(elements)
    }

    companion object {
        val EMPTY: SetBuilder<Nothing> = SetBuilder(MapBuilder.EMPTY)
    }
}
