package app.util

import android.view.View

object ViewUtils {
    /** Makes [view] visible; a null view is ignored. */
    @JvmStatic
    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Takes [view] off the screen while a tool is closing (showView brings it back); null is ignored. */
    @JvmStatic
    fun release(view: View?) {
        view?.visibility = View.GONE
    }

    /**
     * Puts [view] back to its untransformed state (no running animation, scale 1, no translation or
     * rotation) before another view animates over it; null is ignored.
     */
    @JvmStatic
    fun reset(view: View?) {
        view ?: return
        view.animate().cancel()
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.translationY = 0f
        view.rotation = 0f
    }
}
