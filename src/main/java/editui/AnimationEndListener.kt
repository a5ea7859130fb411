package editui

import android.view.animation.Animation

/** Runs the given action when the panel's hide animation ends. */
class AnimationEndListener(private val onEnd: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }

    override fun onAnimationRepeat(animation: Animation?) = Unit
}
