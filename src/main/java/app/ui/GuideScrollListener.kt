package app.ui

import android.view.ViewTreeObserver

/** A scroll under the guide moves its target: the tip is placed again and the hole redrawn. */
class GuideScrollListener(private val view: GuideOverlayView) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        view.updateTipLayout()
        view.invalidate()
    }
}
