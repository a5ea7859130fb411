package imageload

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener of a result preview: when the picture is ready or failed, [onLoaded] runs (it
 * ends the loading animation); Glide still sets the picture itself.
 */
class PreviewRequestListener(
    private val view: View,
    private val onLoaded: () -> Unit,
    private val id: Int,
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        view.post { onLoaded() }
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        view.post { onLoaded() }
        return false
    }
}
