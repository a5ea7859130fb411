/*
 * Copies each animated value of a ValueAnimator, which must produce Float values, to the tip
 * view's horizontal and vertical scale, and does nothing while tipView is null.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.animation.ValueAnimator

class ScaleAnimatorListener(
    private val activity: ResultShowBaseActivity,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val ratio = it.animatedValue as Float
        activity.tipView?.scaleX = ratio
        activity.tipView?.scaleY = ratio
    }
}
