/*
 * Moves the tip view vertically by each animated Float value. Once progressAnimator has played for
 * more than 2500 ms, it starts followAnimator; the isStarted check keeps later frames from
 * starting it again.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.animation.ValueAnimator

class TranslateAnimatorListener(
    private val activity: ResultShowBaseActivity,
    private val progressAnimator: ValueAnimator,
    private val followAnimator: ValueAnimator,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val progress = it.animatedValue as Float
        activity.tipView?.translationY = progress
        if (progressAnimator.currentPlayTime > 2500L && !followAnimator.isStarted) {
            followAnimator.start()
        }
    }
}
