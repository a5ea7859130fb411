package transform

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** The rotate-right button of the rotate panel: turns the picture 90 degrees clockwise. */
class RotateRightClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.photoEditor.editorCore.rotate(90f)
        activity.setApplyState(true, false)
    }
}
