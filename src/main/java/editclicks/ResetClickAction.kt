package editclicks

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import editor.step.StepType
import editui.TransformResetClick

/**
 * The reset button of the control bar: in adjust it sets the selected adjust item back to 0; in
 * rotate and perspective it resets the transform.
 */
class ResetClickAction(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (activity.photoEditor.editorCore.currentType) {
            StepType.ADJUST -> {
                activity.adjustSeekBar?.setProgress(0)
                activity.onProgressChanged(0, 0)
                activity.setApplyState(false, true)
            }
            StepType.ROTATE, StepType.PERSPECTIVE -> TransformResetClick(activity)(view)
            else -> {}
        }
    }
}
