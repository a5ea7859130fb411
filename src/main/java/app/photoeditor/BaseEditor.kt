package app.photoeditor

import android.graphics.Bitmap
import android.view.View
import app.photoeditor.view.EditorBaseView
import editor.action.EditorState

public abstract class BaseEditor() {

    public lateinit var photoEditorView: EditorBaseView

    public lateinit var editorState: EditorState

    public open suspend fun isEnabled(): Boolean = true

    /**
     * Needs photoEditorView set first, or the lateinit read throws.
     */
    public open fun createPlaceholderView(): View = View(photoEditorView.context)

    public open suspend fun onBitmapLoaded(
        editorOptions: EditorOptions,
        bitmap: Bitmap,
    ) {
    }

    public open suspend fun onReady() {
    }

    /** Commits the editor's edit; false when there was nothing to apply. */
    public abstract suspend fun applyEdit(): Boolean

    /** Drops the editor's edit and restores the image it started from. */
    public abstract suspend fun cancelEdit()

    /** The view the editor shows its work in. */
    public abstract fun contentView(): View

}
