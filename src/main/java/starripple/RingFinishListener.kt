package starripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.appcompat.app.r.StarRippleView
import app.animation.ripple.RippleEndListener

/**
 * When the second wave ends the ripple is over: the view stops counting as animating, and once
 * the dialog shows its greetings the rings are cleared.
 */
internal class RingFinishListener(
    private val view: StarRippleView,
    private val holder: RippleEndListener.OwnerHolder
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (holder.obj.isShowGreetings) {
            view.resetRipple(animation as android.animation.ValueAnimator)
        }
        view.animating = false
    }
}
