package editclicks

import ai.photo.enhancer.photoclear.newprogress.d_edit.AdjustApplyTask
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Apply (tick) of an edit panel: keeps the panel's pending edit and returns to the tool menu, closing that panel. */
class PanelApplyClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.lifecycleScope.launch {
            val open = activity.photoEditor.editorCore.currentType // the editor leaves it before the menu reads it
            AdjustApplyTask(activity)(this)
            activity.photoEditor.applyPending()
            activity.restoreMainMenu()
            activity.hidePanelFor(open)
        }
    }
}
