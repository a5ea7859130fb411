package anim

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultPhotoCompareView
import android.animation.ValueAnimator

/** The compare line follows the animation (a fraction of the view's width). */
class CompareSlideUpdater(private val view: NewResultPhotoCompareView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = view.applyLinePercent(animation.animatedValue as Float)
}
