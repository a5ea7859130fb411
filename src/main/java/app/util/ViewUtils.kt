package app.util

import android.view.View

object ViewUtils {
    /** Makes [view] visible; a null view is ignored. */
    @JvmStatic
    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }
}
