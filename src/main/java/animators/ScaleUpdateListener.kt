package animators

import ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView
import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/**
 * Zooms the card's picture to each animated scale about its centre; [scale] holds the scale already
 * applied to the matrix.
 */
class ScaleUpdateListener(
    private val scale: Ref.FloatRef,
    private val view: EnhanceCardAnimView,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val target = animation.animatedValue as Float
        if (scale.element == 0f) return
        val factor = target / scale.element
        view.imageMatrix.postScale(factor, factor, view.width / 2f, view.height / 2f)
        scale.element = target
        view.invalidate()
    }
}
