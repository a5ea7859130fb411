package starripple

import android.animation.ValueAnimator
import androidx.appcompat.app.r.StarRippleView

/** The second wave (0.45 to 0.67), started when the wide ring ends; it redraws the inner ring. */
class OuterRingUpdateListener(private val view: StarRippleView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.setInnerRingProgress(animation.animatedValue as Float)
    }
}
