/*
 * Runs an endlessly repeating, linear 2-second animation from -1 to 2 and ties spotView's
 * visibility to it: the view is shown on start and hidden on end or cancel. The state field
 * mirrors the animator (0 stopped, 1 running, 2 paused), so pause and resume do nothing when
 * already in that state. Resume continues a paused animator and otherwise restarts it from the
 * beginning.
 */
package app.media2

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.effects.gradient.ProgressView
import app.upgrade.AnimationUpdateListener

/**
 * 循环播放的流光动画，开始时显示 spotView，结束或取消时隐藏
 */
class SpotFloatAnimator2 {
    var spotView: ProgressView? = null

    val animator = ValueAnimator.ofFloat(-1f, 2f).apply {
        this.interpolator = LinearInterpolator()
        this.duration = 2000
        this.repeatCount = ValueAnimator.INFINITE
        this.repeatMode = ValueAnimator.RESTART

        this.addUpdateListener(AnimationUpdateListener(this@SpotFloatAnimator2, 1))

        this.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                state = 1
                spotView?.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                state = 0
                spotView?.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                state = 0
                spotView?.visibility = View.INVISIBLE
            }
        })
    }

    fun attachView(spotFloatView: ProgressView) {
        spotView = spotFloatView
        // Because spotView is replaced first, the cancel callbacks of a running animator hide the
        // new view, and start then shows it again and leaves state at 1.
        animator.cancel()
        animator.start()
    }

    // 0停止 1运行 2暂停
    var state = 0
    fun pause() {
        // Pause does not fire the end callbacks, so the view stays visible. If the animator was
        // never started, pausing it has no effect, and a later resume finds isPaused false and
        // starts it fresh.
        if (state != 2) {
            state = 2
            animator.pause()
        }
    }

    fun resume() {
        if (state != 1) {
            state = 1
            if (animator.isPaused) {
                animator.resume()
            } else {
                animator.cancel()
                animator.start()
            }
        }
    }

    // The names the back-offer page (SpotFloatController) uses.
    fun attach(spotFloatView: ProgressView) = attachView(spotFloatView)
    /**
     * Because start maps to resume and stop maps to pause, stop keeps the view visible and keeps
     * the animator's position.
     */
    fun start() = resume()
    fun stop() = pause()
}
