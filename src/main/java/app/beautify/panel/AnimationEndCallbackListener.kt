/*
 * Bridges Animation.AnimationListener to a ShareOrHideAction: each animation end invokes the
 * action, and start and repeat events do nothing.
 */
package app.beautify.panel

import android.view.animation.Animation
import app.photo.actions.ShareOrHideAction

class AnimationEndCallbackListener(
    private val onEnd: ShareOrHideAction
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        onEnd.invoke()
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
