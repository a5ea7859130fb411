/*
 * When a fade animation ends, hides the mask view's preview, restores full mask alpha (255) and
 * redraws; start, repeat and cancel do nothing.
 */
package ui.drawing

import android.animation.Animator

class FadeAnimatorListener(private val view: MaskView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        view.showPreview = false
        view.maskAlpha = 255
        view.invalidate()
    }
}
