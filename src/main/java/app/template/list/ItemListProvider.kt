/*
 * Keeps an undo/redo item list that starts with one empty ListItem.
 */
package app.template.list

import app.filter2.StateHolder
import editor.step.UndoRedoState

class ItemListProvider : StateHolder<ListItem?>() {
    private val items: ArrayList<ListItem?> = arrayListOf<ListItem?>(ListItem())

    override val fifo: MutableList<ListItem?>
        get() = items

    override fun update() {
        // The first flag is position above 0 and the second is position below the last index;
        // position 1 of 3 gives both true.
        val state = UndoRedoState(this.position > 0, this.position < this.items.lastIndex)
        this.state.value = state
    }
}
