package clickhandlers

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** The undo button of the editor's top bar: steps back one edit. */
class UndoClickAction(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.photoEditor.editorCore.undo()
    }
}
