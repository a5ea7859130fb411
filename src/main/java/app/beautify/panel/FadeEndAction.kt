package app.beautify.panel

import android.view.View
import android.view.ViewPropertyAnimator

/**
 * End action of a panel view's fade. Kind 0 ends a fade-out: the view is hidden and its alpha set
 * back to 1, so the next time it is shown it is not left transparent.
 */
class FadeEndAction(
    private val kind: Int,
    private val view: View,
    private val animator: ViewPropertyAnimator,
) : Runnable {
    override fun run() {
        if (kind == 0) {
            view.visibility = View.GONE
            view.alpha = 1.0f
        }
    }
}
