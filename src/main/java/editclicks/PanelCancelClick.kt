package editclicks

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Cancel (X) of an edit panel: drops the panel's pending edit and returns to the tool menu, closing that panel. */
class PanelCancelClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.lifecycleScope.launch {
            val open = activity.photoEditor.editorCore.currentType // the editor leaves it before the menu reads it
            activity.photoEditor.cancelEdit()
            activity.restoreMainMenu()
            activity.hidePanelFor(open)
        }
    }
}
