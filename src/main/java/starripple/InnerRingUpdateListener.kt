package starripple

import android.animation.ValueAnimator
import androidx.appcompat.app.r.StarRippleView

/** The inner ring of the rating dialog's ripple (0.45 to 0.67), started with the middle ring. */
class InnerRingUpdateListener(private val view: StarRippleView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.setInnerRingProgress(animation.animatedValue as Float)
    }
}
