/*
 * Tap handler that flips the editor's picture vertically, then enables undo.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** Flips the picture upside down. */
class FlipClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.editor.flipVertical()
        // The flip is a change that can be undone.
        activity.setUndoEnabled(true, false)
    }
}
