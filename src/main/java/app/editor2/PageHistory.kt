/*
 * Holds a list of editor states; reset clears it, zeroes offset, calls push, then appends one
 * blank state.
 */
package app.editor2

import app.filter2.StateHolder

class PageHistory : StateHolder<EditorState>() {
    override val fifo: MutableList<EditorState> = arrayListOf(EditorState())

    fun reset() {
        fifo.clear()
        offset = 0
        push()
        fifo.add(EditorState())

    }

}
