package app.filter2

import editor.step.UndoRedoState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Derives undo/redo flags from position against the item list.
 */
abstract class StateHolder<T>() : Source<Any>{
     val state: MutableStateFlow<UndoRedoState?> =
         MutableStateFlow(UndoRedoState(canReset = false, canRedo = false))
    var position = 0

    open fun update() {
        // Example: position 0 of 3 items gives canReset false and canRedo true.
        state.value = UndoRedoState(canReset = position > 0, canRedo = position < getItems().lastIndex)
    }
}
