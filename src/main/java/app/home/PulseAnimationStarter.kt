/*
 * Runs a two-step fade on a ViewUtils target. After 300 ms the first animator eases from 1 to 0.15
 * over one second through FadeUpdateListener. A second animator then rises linearly from 0.15 to
 * 0.39 or 0.5 over 600 ms, also after a 300 ms delay, through AlphaUpdateListener. Only the first
 * animator is started here; the second is handed to FadeOutEndListener, and FadeInEndListener gets
 * the view.
 */
package app.home

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.anim.AlphaUpdateListener

class PulseAnimationStarter : () -> Unit {
    val target: ViewUtils
    val useLowerAlpha: Boolean

    constructor(target: ViewUtils, useLowerAlpha: Boolean) {
        this.target = target
        this.useLowerAlpha = useLowerAlpha
    }

    override fun invoke() {
        val view = target

        // useLowerAlpha makes 0.39 the final alpha instead of 0.5.
        val targetAlpha = if (useLowerAlpha) 0.39f else 0.5f
        val midAlpha = 0.15f
        val fadeOutDur = 1000L
        val fadeInDur = 600L
        val delay = 300L
        val fadeOutAnim = ValueAnimator.ofFloat(1f, midAlpha).apply {
            startDelay = delay
            interpolator = DecelerateInterpolator()
            duration = fadeOutDur
            addUpdateListener(FadeUpdateListener(view))
        }

        val fadeInAnim = ValueAnimator.ofFloat(midAlpha, targetAlpha).apply {
            startDelay = delay
            interpolator = LinearInterpolator()
            duration = fadeInDur
            addUpdateListener(AlphaUpdateListener(view, 1))
        }

        fadeOutAnim.addListener(FadeOutEndListener(fadeInAnim))
        fadeInAnim.addListener(FadeInEndListener(view))

        // The second animator has no start call of its own here, so it depends on the listener
        // attached to this one.
        fadeOutAnim.start()
    }
}
