package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Animation listener that hides the hint view when the animation ends,
 * unless the activity is stopped or finishing.
 */
class ResultHideListener(val activity: ResultShowBaseActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Skipped while stopped or finishing, so the views of a screen that is going away are not
        // touched.
        if (activity.stopped || activity.isFinishing) {
            return
        }
        val hint = activity.hintView
        // Hidden only if currently visible; other states are kept.
        if (hint != null && hint.visibility == View.VISIBLE) {
            activity.hintView?.visibility = View.GONE
        }
    }
}
