package clickhandlers

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.saveFileCoroutine
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The save (done) text of the editor's header: saves the edited picture once; a second tap while
 * a save runs is ignored.
 */
class SaveClickAction(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.isSaving) return
        activity.isSaving = true
        activity.lifecycleScope.launch {
            try {
                saveFileCoroutine(this, activity)
            } finally {
                activity.isSaving = false
            }
        }
    }
}
