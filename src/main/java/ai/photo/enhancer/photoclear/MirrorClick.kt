/*
 * Tap handler that mirrors the editor's picture horizontally, then enables undo.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import android.view.View

/** Mirrors the picture left to right. */
class MirrorClick(private val activity: ResultEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.editor.flipHorizontal()
        // The mirror is a change that can be undone.
        activity.setUndoEnabled(true, false)
    }
}
