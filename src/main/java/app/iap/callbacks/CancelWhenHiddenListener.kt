/*
 * Cancels the watched animator on any frame where the given view exists but is not VISIBLE; a null
 * view never cancels.
 */
package app.iap.callbacks

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

class CancelWhenHiddenListener(private val view: View?, private val anim: ObjectAnimator) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (view != null && view.visibility != View.VISIBLE) {
            anim.cancel()
        }
    }
}
