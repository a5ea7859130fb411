/*
 * A Glide request listener for one style slot: a successful load hides that slot's loading
 * animation, and a failed load changes nothing.
 */
package app.ui2

import android.graphics.drawable.Drawable
import app.util.hideAnimation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Hides the item's loading animation once the target image has loaded.
 */
class GlideLoadListener(
    val view: FilterResultFragment.StyleItemHolder
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false in both callbacks lets Glide finish the request normally, putting the
        // image or error placeholder on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        view.loadingView.hideAnimation()
        return false
    }
}
