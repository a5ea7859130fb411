package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Animation listener that hides the activity's tip view when the
 * animation ends.
 */
class HideViewOnEndListener(val activity: ResultShowBaseActivity) : AnimatorListenerAdapter() {

    /**
     * A null tip view is skipped, so this is safe to call after the view has been released.
     */
    override fun onAnimationEnd(animation: Animator) {
        val tip = activity.tipView
        tip?.visibility = View.GONE
    }
}
