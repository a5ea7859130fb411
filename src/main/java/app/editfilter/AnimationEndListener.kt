/*
 * Adapts Animation.AnimationListener to a single callback: only the end event runs endAction,
 * while start and repeat do nothing.
 */
package app.editfilter

import android.view.animation.Animation

class AnimationEndListener(val endAction: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) { }
    override fun onAnimationEnd(animation: Animation?) { endAction() }
    override fun onAnimationRepeat(animation: Animation?) { }
}
