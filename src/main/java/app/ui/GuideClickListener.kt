/*
 * Advances the guide overlay one step per tap, skipping steps whose targets are hidden or
 * zero-sized, and removes the overlay after the last reachable step.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import app.avatar.repo.AnalyticsLogger

class GuideClickListener(
    private val view: GuideOverlayView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        AnalyticsLogger.logEvent("brarelor", "brarelor_guide_click")
        val nextIndex = view.findNextVisibleStep(view.stepIndex + 1)
        if (nextIndex == -1) {
            // If the overlay has no ViewGroup parent, it returns here without calling onDismiss.
            val parent = view.parent as? ViewGroup ?: return
            parent.removeView(view)
            view.onDismiss?.invoke()
            return
        }
        view.stepIndex = nextIndex
        val step = view.steps[nextIndex]
        val target = step.targetProvider.invoke() as View?
        if (target != null) {
            val width = target.width
            val height = target.height
            val rect = view.tmpRect
            // The target's own bounds are passed so the whole target is brought on screen at once.
            // tmpRect is borrowed from the overlay rather than allocated per tap.
            rect.set(0, 0, width, height)
            target.requestRectangleOnScreen(rect, true)
        }
        view.showTip(step)
        view.invalidate()
    }
}
