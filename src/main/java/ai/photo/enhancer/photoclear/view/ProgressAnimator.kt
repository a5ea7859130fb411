/*
 * Animates progress in stages toward an end value. Each stage adds 0.45 to an internal counter and
 * animates to that fraction of the start-to-end range. When a stage ends with the counter still
 * below 1, the next stage starts. Once the counter passes 1, a single ten-minute linear run heads
 * to the end value. Value updates go through a ProgressUpdateListener bound to this object, and
 * cancel detaches everything and clears the listener.
 */
package ai.photo.enhancer.photoclear.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.effects.gradient.ProgressUpdateListener
import log.LogUtil

/**
 * 进度动画
 */
class ProgressAnimator(var listener: ProgressListener? = null) {

    companion object {
        @JvmStatic
        fun animateFromStart(anim: ProgressAnimator, start: Float, end: Float, duration: Long) {
            anim.animateTo(start, end, duration, true)
        }
    }

    var animator: ValueAnimator? = null

    var startValue: Float = 0f

    var progress: Float = 0f
        set(value) {
            field = value
        }

    fun cancel() {
        try {
            startValue = 0f
            listener = null
            // Because listener is cleared and the animator's listeners are removed before it is
            // cancelled, no progress or finish callback follows a cancel.
            animator?.run {
                removeAllListeners()
                cancel()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun animateTo(start: Float, end: Float, duration: Long, reset: Boolean? = true) {
        try {
            if (reset == true) {
                progress = 0f
            }
            progress += 0.45f
            // Listeners are removed before cancelling because cancel fires onAnimationEnd, which
            // would otherwise chain another stage from the old run.
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
            val p = progress
            animator = (if (p > 1) {
                ValueAnimator.ofFloat(startValue, end)
            } else {
                ValueAnimator.ofFloat(startValue, start + (end - start) * p)
            }).apply {
                // With duration 3000, duration / 3 is 1000 because of Long division. The first
                // stage runs 1000 ms and the second 2000 ms, so the timed stages fill the given
                // duration, and the deceleration factor goes 1, then 2.
                setDuration(if (p > 1) 10 * 60 * 1000L else (p / 0.45f * (duration / 3)).toLong())
                interpolator = if (progress > 1) {
                    LinearInterpolator()
                } else {
                    DecelerateInterpolator(p / 0.45f)
                }
                addUpdateListener(ProgressUpdateListener(this@ProgressAnimator))
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // This chained call has to come first: it raises progress past 1, and the
                        // completion check below reads that value.
                        if (this@ProgressAnimator.progress < 1) {
                            animateTo(start, end, duration, false)
                        }
                        // A run ending at 1 reports completion once, when its last timed step
                        // ends (after duration) and the ten-minute tail has just started.
                        if (end == 1f && p < 1 && this@ProgressAnimator.progress > 1) {
                            listener?.onAnimationFinished()
                        }
                    }
                })
                start()
            }
        } catch (e: Throwable) {
            LogUtil.logError("pphspd", e)
        }
    }

    /** Starts a fresh run from progress 0. */
    fun animate(start: Float, end: Float, duration: Long) = animateTo(start, end, duration, true)

    interface ProgressListener {
        fun onProgress(progress: Float)

        fun onAnimationFinished()
    }

    /** ProgressListener under the names the process screen implements. */
    interface Listener : ProgressListener {
        fun onProgressUpdate(progress: Float)

        fun onProgressEnd()

        override fun onProgress(progress: Float) = onProgressUpdate(progress)

        override fun onAnimationFinished() = onProgressEnd()
    }
}
