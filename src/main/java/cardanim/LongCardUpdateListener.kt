package cardanim

import ai.photo.enhancer.photoclear.newhome.CartoonLongCardAnimView
import android.animation.ValueAnimator

/** Moves the long card's divider to each animated value (kind 0: first sweep, 1: sweep after reset). */
class LongCardUpdateListener(private val view: CartoonLongCardAnimView, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.updateFrame(animation.animatedValue as Float)
    }
}
