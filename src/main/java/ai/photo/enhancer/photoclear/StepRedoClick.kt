/*
 * Click handler that calls redo on the result editor for every click; it changes no button state
 * itself.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** Redoes the edit step undone last. */
class StepRedoClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.editor.redo()
    }
}
