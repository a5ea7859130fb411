/*
 * When the animation ends, sets the view GONE first and then runs onEnd, so the callback sees it
 * already hidden.
 */
package app.ui.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnEndListener(val view: View, val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        this.view.visibility = 8
        this.onEnd()
    }
}
