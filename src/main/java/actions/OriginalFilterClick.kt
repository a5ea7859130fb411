package actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.editfilter.ClickOriginalFilterJob
import kotlinx.coroutines.launch

/** The "Original" card of the filter panel: marks it selected and applies no filter (ClickOriginalFilterJob). */
class OriginalFilterClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.setOriginalFilterSelected(true)
        activity.lifecycleScope.launch { ClickOriginalFilterJob(activity)() }
    }
}
