/*
 * Click handler for the rotate tab: it marks and shows the rotate option right away, then switches
 * the editor to rotate mode inside a coroutine launched on the activity.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType as EditMode
import kotlinx.coroutines.launch
import android.view.View

/** The rotate tab of the transform panel. */
class RotateOptionClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectCropOption(EditMode.ROTATE)
        activity.showEditOption(EditMode.ROTATE)
        activity.launch { activity.editor.setEditType(EditMode.ROTATE, null) }
    }
}
