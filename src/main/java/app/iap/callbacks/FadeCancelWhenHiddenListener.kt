/*
 * On every animation frame, cancels the given animator once the view exists but is not VISIBLE;
 * with a null view it never cancels.
 */
package app.iap.callbacks

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

class FadeCancelWhenHiddenListener(private val view: View?, private val anim: ObjectAnimator) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (view != null && view.visibility != View.VISIBLE) {
            anim.cancel()
        }
    }
}
