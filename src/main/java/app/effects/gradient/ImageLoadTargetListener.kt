package app.effects.gradient

import ai.photo.enhancer.photoclear.view.GestureImageView
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import config.BoolCallback
import app.ui.actions.ProcessSupplier

/**
 * loadType fixes the expected types. Type 0 needs a GestureImageView and a ProcessSupplier, and
 * other types need a BoolCallback.
 */
class ImageLoadTargetListener(
    val imageView: ImageView?,
    val callback: Function<*>,
    val loadType: Int,
) : I7.h_2<Any> {

    /**
     * Type 0 ignores failures. Other types hide the view and report false.
     */
    override fun c(e: s7.r_2?, model: Any?, target: J7.i_2<Any>) {
        when (loadType) {
            0 -> {
            }
            else -> {
                imageView?.visibility = View.GONE
                callback as BoolCallback
                callback.invoke(false)
            }
        }
    }

    override fun g(
        resource: Any,
        model: Any,
        dataSource: q7.a_2
    ): Boolean {
        // Type 0 sets the drawable itself and returns true. Other types only show the view, report
        // true and return false.
        when (loadType) {
            0 -> {
                resource as Drawable
                imageView as GestureImageView
                imageView.setImageDrawable(resource)
                callback as ProcessSupplier
                callback.invoke()
                return true
            }
            else -> {
                resource as Drawable
                imageView?.visibility = View.VISIBLE
                callback as BoolCallback
                callback.invoke(true)
                return false
            }
        }
    }
}
