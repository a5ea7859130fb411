package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import kotlinx.coroutines.launch
import android.view.View

/** Applies the open tool's change as a step and closes the tool. */
class EditSaveClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.launch { activity.editor.applyPending() }
        activity.exitEditMode()
    }
}
