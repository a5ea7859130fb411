/*
 * Click handler for the perspective tab: it marks and shows the perspective option at once, then
 * runs the editor switch in a coroutine launched on the activity.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType as EditMode
import kotlinx.coroutines.launch
import android.view.View

/** The perspective tab of the transform panel (horizontal first). */
class PerspectiveOptionClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectCropOption(EditMode.PERSPECTIVE)
        activity.showEditOption(EditMode.PERSPECTIVE)
        activity.launch {
            activity.editor.setEditType(EditMode.PERSPECTIVE, null)
            // This comes after setEditType in the same coroutine, so the horizontal axis is chosen
            // only once perspective mode is set.
            activity.selectPerspectiveHorizontal()
        }
    }
}
