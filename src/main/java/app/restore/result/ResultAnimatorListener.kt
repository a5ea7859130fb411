/*
 * When its animation ends, hides the activity's beforeAnimLeft view and shows beforeAnimRight only
 * if the root view is still visible. A null view is simply skipped.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.util.hideAnimation
import app.util.showAnimation

class ResultAnimatorListener(
    private val activity: RestoreResultActivity,
    private val rootView: View?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.beforeAnimLeft?.hideAnimation()
        if (rootView?.visibility == View.VISIBLE) {
            activity.beforeAnimRight?.showAnimation()
        }
    }
}
