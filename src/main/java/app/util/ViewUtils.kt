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
}
