/*
 * The cancel button of an open tool discards the tool's pending change, then leaves edit mode.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import kotlinx.coroutines.launch
import android.view.View

/** Closes the open tool without its change. */
class EditCloseClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The reset runs as a coroutine and may complete after exitEditMode below.
        activity.launch { activity.editor.resetEdit() }
        activity.exitEditMode()
    }
}
