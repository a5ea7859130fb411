package actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** The rotate-left button of the rotate panel: turns the picture 90 degrees anticlockwise. */
class RotateLeftClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.photoEditor.editorCore.rotate(-90f)
        activity.setApplyState(true, false)
    }
}
