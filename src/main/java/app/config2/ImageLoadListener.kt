package app.config2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import I7.h_2
import J7.i_2
import q7.a_2
import s7.r_2

/**
 * readyFunc is accepted but never called by this listener.
 */
class ImageLoadListener(private val imageView: ImageView?, readyFunc: Function0<Unit>) : h_2<Drawable> {
    /**
     * A failed load hides the view instead of leaving an empty image in the layout.
     */
    override fun c(e: r_2?, model: Any?, target: i_2<Drawable>) {
        imageView?.visibility = View.GONE
    }

    override fun g(
        resource: Drawable,
        model: Any,
        dataSource: a_2
    ): Boolean {
        imageView?.visibility = View.VISIBLE
        // Returning false lets the loader still set the drawable on the target.
        return false
    }
}
