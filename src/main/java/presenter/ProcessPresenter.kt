package presenter

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

/**
 * Moves the example process page's progress from one fraction to the next over the time a step
 * takes, reporting each value to the page; release() stops it.
 */
class ProcessPresenter(private val view: View) {
    interface View {
        fun onProgress(progress: Float)
    }

    private var animator: ValueAnimator? = null

    fun updateProgress(from: Float, to: Float, durationMs: Long, onEnd: Runnable?) {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = durationMs.coerceAtLeast(0L)
            interpolator = LinearInterpolator()
            addUpdateListener { view.onProgress(it.animatedValue as Float) }
            if (onEnd != null) addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) = onEnd.run()
            })
            start()
        }
    }

    fun release() {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    companion object {
        /** The call with its defaults (mask 8: no end action). */
        @JvmStatic
        fun updateProgress(presenter: ProcessPresenter, from: Float, to: Float, durationMs: Long, onEnd: Runnable?, mask: Int) =
            presenter.updateProgress(from, to, durationMs, if (mask and 8 != 0) null else onEnd)
    }
}
