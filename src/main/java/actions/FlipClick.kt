package actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** The mirror button of the rotate panel: flips the picture left to right in the crop view. */
class FlipClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.photoEditor.editorCore.flipHorizontal()
        activity.setApplyState(true, false)
    }
}
