package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.animation.ValueAnimator
import android.view.KeyEvent
import app.home.EnhanceCardAnimView

class AnimatorFloatListener(
    val target: KeyEvent.Callback,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // animatedValue must be a Float, so this only suits float animators. Kind 0 updates
        // percent text, and other kinds draw a card frame.
        when (kind) {
            0 ->
                (target as FilterResultActivity).updatePercentText(animator.animatedValue as Float)

            else -> (target as EnhanceCardAnimView).drawFrame(animator.animatedValue as Float)
        }
    }
}
