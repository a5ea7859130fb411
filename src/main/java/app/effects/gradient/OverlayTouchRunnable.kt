package app.effects.gradient

import android.view.ViewGroup

/**
 * Posted after a press inside the cutout reached the anchor below: the guide has done its job, so
 * the overlay is removed.
 */
class OverlayTouchRunnable(val owner: DimOverlayLayout, val kind: Int) : Runnable {
    override fun run() {
        owner.animator?.cancel()
        owner.animating = false
        (owner.parent as? ViewGroup)?.removeView(owner)
    }
}
