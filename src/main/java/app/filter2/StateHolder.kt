/*
 * Base for holders that keep a list of entries with a cursor, and publish undo and redo
 * availability from where the cursor sits in that list.
 */
package app.filter2

import editor.step.UndoRedoState
import kotlinx.coroutines.flow.MutableStateFlow

abstract class StateHolder<T>() : Source<Any>{
     val state: MutableStateFlow<UndoRedoState?> =
         MutableStateFlow(UndoRedoState(canReset = false, canRedo = false))
    var position = 0

    /** The entries, oldest first. */
    open val fifo: MutableList<T> = arrayListOf()

    /** The same cursor as [position]. */
    var offset: Int
        get() = position
        set(value) {
            position = value
        }

    @Suppress("UNCHECKED_CAST")
    override fun getItems(): MutableList<Any> = fifo as MutableList<Any>

    fun push() = update()

    open fun update() {
        // For example, with three entries and position 1, canReset is true and canRedo is true (1
        // < 2); at position 2, canRedo is false.
        state.value = UndoRedoState(canReset = position > 0, canRedo = position < getItems().lastIndex)
    }
}
