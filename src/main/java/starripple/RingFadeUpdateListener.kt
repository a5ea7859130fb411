package starripple

import android.animation.ValueAnimator
import androidx.appcompat.app.r.StarRippleView

/**
 * The last stretch of the ripple (0.67 to 1.0), started with the second wave: kind 0 carries the
 * outer ring out to the view's edge; any other kind carries the inner ring.
 */
class RingFadeUpdateListener(private val view: StarRippleView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        if (kind == 0) view.setOuterRingProgress(value) else view.setInnerRingProgress(value)
    }
}
