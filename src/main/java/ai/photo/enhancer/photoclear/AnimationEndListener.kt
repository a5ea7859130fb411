package ai.photo.enhancer.photoclear

import android.view.animation.Animation

/** Hands the end of an animation to [callback]. */
class AnimationEndListener(private val callback: AnimationEndCallback) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) = callback.onAnimationEnd()
    override fun onAnimationRepeat(animation: Animation?) {}
}
