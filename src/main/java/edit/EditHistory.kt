package edit

import kotlinx.coroutines.flow.MutableStateFlow
import state.Adjustment
import state.EditSummary

/**
 * Retouch steps with an undo/redo cursor. The entry at position i is the state before step i, so
 * the initial entry (step -1) sits at position 0.
 */
class EditHistory {

    sealed class Entry(val step: Int, val key: String, val sourceKey: String, val summary: EditSummary) {
        abstract fun adjustment(): Adjustment

        class Initial(step: Int, key: String, val originKey: String, summary: EditSummary) :
            Entry(step, key, originKey, summary) {
            override fun adjustment(): Adjustment = Adjustment.None
        }

        class Adjust(step: Int, key: String, sourceKey: String, val faceAdjustment: Adjustment, summary: EditSummary) :
            Entry(step, key, sourceKey, summary) {
            override fun adjustment(): Adjustment = faceAdjustment
        }

        class Manual(step: Int, key: String, sourceKey: String, val manualAdjustment: Adjustment, summary: EditSummary) :
            Entry(step, key, sourceKey, summary) {
            override fun adjustment(): Adjustment = manualAdjustment
        }
    }

    private val entries = ArrayList<Entry>()
    private var cursor = -1

    /** Bumped by notifyChanged so observers can refresh the undo/redo state. */
    val changes = MutableStateFlow(0)

    fun current(): Entry? = entries.getOrNull(cursor)

    fun previous(): Entry? = entries.getOrNull(cursor - 1)

    fun entryAt(index: Int): Entry? = entries.getOrNull(index)

    fun isLatest(): Boolean = cursor == entries.lastIndex

    /** Whether undo has an earlier entry to go back to (the initial entry is never undone). */
    fun canUndo(): Boolean = cursor > 0

    /** Whether redo has a later entry to go forward to. */
    fun canRedo(): Boolean = cursor < entries.lastIndex

    /** Drops the redo tail and makes the entry current. */
    fun add(entry: Entry) {
        while (entries.lastIndex > cursor) entries.removeAt(entries.lastIndex)
        entries.add(entry)
        cursor = entries.lastIndex
    }

    /**
     * Like add; once more than MAX_STEPS steps are kept, the oldest step after the initial entry
     * is pushed out and its key returned.
     */
    fun append(entry: Entry): String? {
        add(entry)
        if (entries.size > MAX_STEPS + 1) {
            val removed = entries.removeAt(1)
            cursor--
            return removed.key
        }
        return null
    }

    /** Removes the current entry; the initial entry stays. */
    fun discardCurrent() {
        val entry = current() ?: return
        if (entry is Entry.Initial) return
        entries.removeAt(cursor)
        cursor--
    }

    fun undo(): Boolean {
        if (cursor <= 0) return false
        cursor--
        return true
    }

    fun redo(): Boolean {
        if (cursor >= entries.lastIndex) return false
        cursor++
        return true
    }

    /** Drops every entry (the retouch session is over). */
    fun clear() {
        entries.clear()
        cursor = -1
    }

    fun notifyChanged() {
        changes.value = changes.value + 1
    }

    companion object {
        const val MAX_STEPS = 20
    }
}
