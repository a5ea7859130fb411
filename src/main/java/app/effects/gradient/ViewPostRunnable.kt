package app.effects.gradient

import android.view.View

/**
 * Posted by HighlightOverlayView once attached ([kind] 0): by then [target] has been laid out, so
 * the overlay is redrawn with the hole over the target's real bounds.
 */
class ViewPostRunnable(val kind: Int, val overlay: HighlightOverlayView, val target: View) : Runnable {
    override fun run() {
        overlay.targetView = target
        overlay.invalidate()
    }
}
