package app.ui2

import android.graphics.drawable.Drawable
import app.util.hideAnimation
import I7.h_2
import J7.i_2
import q7.a_2
import s7.r_2

/**
 * Hides the item's loading animation once the target image has loaded.
 */
class GlideLoadListener(
    val view: FilterResultFragment.StyleItemHolder
) : h_2<Drawable> {

    /**
     * Load failure leaves the loading animation running.
     */
    override fun c(
        e: r_2?,
        model: Any?,
        target: i_2<Drawable>
    ) {
    }

    override fun g(
        resource: Drawable,
        model: Any,
        dataSource: a_2
    ): Boolean {
        view.loadingView.hideAnimation()
        // Returning false lets the loader still deliver the image to its target.
        return false
    }
}
