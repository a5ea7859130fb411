package cardanim

import ai.photo.enhancer.photoclear.newhome.EnhanceCardAnimView
import android.animation.ValueAnimator

/** Moves the enhance card's divider to each animated value (kind 0: closing sweep, 1: sweep while zoomed). */
class EnhanceCardUpdateListener(private val view: EnhanceCardAnimView, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.updateFrame(animation.animatedValue as Float)
    }
}
