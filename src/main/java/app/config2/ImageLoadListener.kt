/*
 * A Glide request listener that hides the given view when a load fails and shows it once an image
 * is ready. Both callbacks return false, so Glide still applies its own error drawable or the
 * loaded image.
 */
package app.config2

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(private val imageView: ImageView?, readyFunc: Function0<Unit>) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // A null view makes both callbacks no-ops apart from the return value.
        imageView?.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        imageView?.visibility = View.VISIBLE
        return false
    }
}
