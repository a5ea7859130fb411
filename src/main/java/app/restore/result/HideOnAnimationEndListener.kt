/*
 * When an animation ends, sets the activity's loadingView to GONE. It does this only if the
 * activity is neither stopped nor finishing and the view exists and is still visible.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class HideOnAnimationEndListener(
    private val activity: RestoreResultActivity,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (activity.stopped || activity.isFinishing) return
        val target = activity.loadingView ?: return
        if (target.visibility != View.VISIBLE) return
        activity.loadingView?.visibility = View.GONE
    }
}
