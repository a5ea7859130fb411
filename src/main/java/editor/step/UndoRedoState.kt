package editor.step

/** Which of undo (or reset) and redo are possible now. */
data class UndoRedoState(val canUndo: Boolean, val canRedo: Boolean) {
    /** Same state, for screens that call undo "reset". */
    constructor(canReset: Boolean, canRedo: Boolean, @Suppress("UNUSED_PARAMETER") marker: Unit = Unit) : this(canReset, canRedo)

    val canReset: Boolean get() = canUndo
}
