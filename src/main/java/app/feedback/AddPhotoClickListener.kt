/*
 * Handles a tap on the add-photo cell by marking the feedback as edited, then building and showing
 * a Combiner around a ContinuationCallback if fewer than four photos are attached.
 */
package app.feedback

import app.dialog.Combiner
import enhancer.multi.server.ContinuationCallback
import android.view.View

class AddPhotoClickListener(val adapter: FeedbackPanel) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val activity = adapter.activity
        // This is set before the limit check, so a tap refused by the photo cap still counts as an
        // edit.
        activity.textEdited = true
        // no more than four photos can be attached
        if (activity.photoPaths.size >= 4) return

        val item = ContinuationCallback(activity)
        Combiner(activity, item).apply {
            initContent()
            show()
        }
    }
}
