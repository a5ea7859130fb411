/*
 * Switches the transform panel to crop: the tab highlight and option views change first, then the
 * editor's mode changes on the page's coroutine scope.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import editor.step.StepType as EditMode
import kotlinx.coroutines.launch
import android.view.View

/** The crop tab of the transform panel. */
class CropOptionClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectCropOption(EditMode.CROP)
        activity.showEditOption(EditMode.CROP)
        // This runs as a coroutine, so the editor may switch after the views above.
        activity.launch { activity.editor.setEditType(EditMode.CROP, null) }
    }
}
