/*
 * When a view's animation ends, hides the view, then either shows the given text in the activity's
 * toast view or, for empty text, clears the activity's faceOk and faceTooSmall flags.
 */
package ai.photo.enhancer.photoclear.process.c_preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ToastAnimationListener(
    private val view: View,
    private val text: String,
    private val activity: PreviewActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE

        if (text.length > 0) {
            activity.tvToast?.text = text
            activity.showToast(view)
        } else {
            activity.faceOk = false
            activity.faceTooSmall = false
        }
    }
}
