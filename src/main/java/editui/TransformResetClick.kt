package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The reset button of the rotate/perspective panel: drops the open transform and opens the same
 * tool again on the untouched picture; the ruler goes back to 0.
 */
class TransformResetClick(private val activity: PhotoEditActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val type = activity.photoEditor.editorCore.currentType
        activity.lifecycleScope.launch {
            activity.photoEditor.cancelEdit()
            activity.photoEditor.setEditType(type, null)
        }
        activity.rulerView?.setValue(0f, true)
        activity.setApplyState(false, false)
    }
}
