/*
 * Glide request listener whose behaviour depends on loadType. Type 0 places a loaded Drawable into
 * a GestureImageView itself and then runs a ProcessSupplier callback. Every other type only
 * toggles the ImageView's visibility and reports success or failure through a BoolCallback. The
 * casts in each branch require that the callback and view passed in match loadType; otherwise they
 * throw ClassCastException.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.GestureImageView
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import config.BoolCallback
import app.ui.actions.ProcessSupplier

class ImageLoadTargetListener(
    val imageView: ImageView?,
    val callback: Function<*>,
    val loadType: Int,
) : RequestListener<Any> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean {
        when (loadType) {
            // A failed type-0 load does nothing here.
            0 -> {
            }
            else -> {
                imageView?.visibility = View.GONE
                callback as BoolCallback
                callback.invoke(false)
            }
        }
        // Returning false leaves failure handling, such as any error placeholder, to Glide's
        // target.
        return false
    }

    override fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when (loadType) {
            0 -> {
                resource as Drawable
                // For type 0, imageView must be a non-null GestureImageView or this cast throws.
                imageView as GestureImageView
                imageView.setImageDrawable(resource)
                callback as ProcessSupplier
                callback.invoke()
                // Returning true tells Glide the resource was already handled, so the target does
                // not set it again.
                return true
            }
            else -> {
                resource as Drawable
                imageView?.visibility = View.VISIBLE
                callback as BoolCallback
                callback.invoke(true)
                // Returning false lets Glide deliver the resource to its target as usual.
                return false
            }
        }
    }
}
