package cardanim

import ai.photo.enhancer.photoclear.newhome.CartoonLongCardAnimView
import ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView
import android.animation.ValueAnimator
import android.view.View

/** Moves the before/after divider of a card to each animated value (kind 0: long card, 1: enhance card). */
class SliderUpdateListener(private val view: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        when (view) {
            is CartoonLongCardAnimView -> view.updateFrame(progress)
            is EnhanceCardAnimView -> view.updateFrame(progress)
        }
    }
}
