package h

import ai.photo.enhancer.photoclear.pages.d_iap.IAPBackgroundView
import android.animation.ValueAnimator

/** Moves the paywall background's strip ([kind] 3, the background's scroll) to the animator's offset and redraws it. */
class OffsetUpdateListener(private val view: IAPBackgroundView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.offset = animation.animatedValue as Float
        view.invalidate()
    }
}
