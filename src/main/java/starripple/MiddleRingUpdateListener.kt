package starripple

import android.animation.ValueAnimator
import androidx.appcompat.app.r.StarRippleView

/** The wide ring (0.3 to 1.0) that runs with the inner ring; the view draws it only from 0.67 on. */
class MiddleRingUpdateListener(private val view: StarRippleView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.setOuterRingProgress(animation.animatedValue as Float)
    }
}
