/*
 * When its animation ends, hides the activity's afterAnimLeft view and shows afterAnimRight only
 * if the root view is still visible. A null view is simply skipped.
 */
package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.util.hideAnimation
import app.util.showAnimation

class PromoAnimatorListener(
    private val activity: RestoreResultActivity,
    private val rootView: View?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.afterAnimLeft?.hideAnimation()
        if (rootView?.visibility == View.VISIBLE) {
            activity.afterAnimRight?.showAnimation()
        }
    }
}
