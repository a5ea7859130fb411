package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.view.LineIndicator
import android.animation.ValueAnimator

/** Slides the indicator: the animated value is its left edge, its width stays one segment. */
class IndicatorUpdateListener(private val view: LineIndicator) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val rect = view.indicatorRect
        val segment = rect.width()
        rect.left = animation.animatedValue as Float
        rect.right = rect.left + segment
        view.invalidate()
    }
}
