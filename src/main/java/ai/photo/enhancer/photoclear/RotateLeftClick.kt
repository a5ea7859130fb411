/*
 * Each click rotates the editor's picture by -90 degrees and enables undo. The second flag is
 * false, as ProgressObserveJob passes it for any tool other than adjust.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** Turns the picture 90 degrees anticlockwise. */
class RotateLeftClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.editor.rotate(-90f)
        activity.setUndoEnabled(true, false)
    }
}
