/*
 * On each gesture, flips activity.showArrows and sets the content and advertise groups to VISIBLE
 * or INVISIBLE to match. Nothing happens while the activity is busy or its processing group is
 * visible. After a toggle it refreshes arrow visibility and ends the intro.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import ai.photo.enhancer.photoclear.view.GestureImageView
import android.view.View

/**
 * Toggles the visibility of arrow UI elements when the image gesture is detected
 */
internal class GestureToggleListener(
    private val activity: RestoreResultActivity,
) : GestureImageView.OnGestureViewListener {

    override fun onGesture() {
        if (activity.isBusy) return
        val processingUi = activity.processingGroup.value
        if (processingUi != null) {
            if (processingUi.visibility == View.VISIBLE) return
        }
        // xor true flips the flag, so true becomes false and false becomes true.
        activity.showArrows = activity.showArrows xor true
        val mainUi = activity.contentGroup.value
        if (mainUi != null) {
            mainUi.visibility = if (activity.showArrows) View.VISIBLE else View.INVISIBLE
        }
        val sideUi = activity.advertiseGroup.value
        if (sideUi != null) {
            sideUi.visibility = if (activity.showArrows) View.VISIBLE else View.INVISIBLE
        }
        // Hide hint view if it's visible when toggling to hidden state
        if (!activity.showArrows) {
            val hintUi = activity.introHintView
            if (hintUi?.visibility == View.VISIBLE) {
                activity.onIntroFinished()
            }
        }
        activity.updateArrowVisibility()

        // onIntroFinished runs after every completed toggle, whichever way the flag went.
        activity.onIntroFinished()
    }
}
