/*
 * Holds one RetouchOption per id in DEFAULT_LEVELS, each starting at intensity 0. keyIndex maps an
 * id to its list position, and changedKeys records the ids given a positive value; entryIndexes
 * and activeValues are other names for these two.
 */
package app.beautify.panel

import android.util.ArraySet
import android.util.SparseIntArray
import app.cache.RetouchOption

/**
 * Tracks the intensity set for each retouch item and which items were changed.
 */
class ItemValueTracker {

    val entries: MutableList<RetouchOption> = DEFAULT_LEVELS
        .map { RetouchOption(it, 0) }
        .toMutableList()

    val changedKeys: ArraySet<Int> = ArraySet()

    val keyIndex: SparseIntArray = SparseIntArray().also {
        entries.forEachIndexed { index, option -> it.put(option.id, index) }
    }

    val entryIndexes: SparseIntArray get() = keyIndex
    val activeValues: ArraySet<Int> get() = changedKeys

    var dirty: Boolean = false
    var changed: Boolean = false

    /**
     * Values of 0 or less and ids outside DEFAULT_LEVELS are ignored. Example: updateValue(5, 30)
     * sets entries[2] to 30 and adds 5 to changedKeys.
     */
    fun updateValue(id: Int, value: Int) {
        if (value <= 0) return
        val idx = keyIndex.get(id, -1)
        if (idx >= 0) {
            val option = entries[idx]
            changedKeys.add(id)
            entries[idx] = option.copy(intensity = value)
        }
    }

    fun putValue(id: Int, value: Int) = updateValue(id, value)

    companion object {
        val DEFAULT_LEVELS: List<Int> = listOf(3, 4, 5, 6, 7, 8)
    }
}
