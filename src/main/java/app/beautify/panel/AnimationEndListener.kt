/*
 * Runs a plain lambda on each animation end and ignores start and repeat callbacks;
 * hideWithAnimation uses it to run its onEnd.
 */
package app.beautify.panel

import android.view.animation.Animation

class AnimationEndListener(
    private val onEnd: () -> Unit
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
