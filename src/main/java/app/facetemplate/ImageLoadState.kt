/*
 * Tracks one image card's two loads and shows the image view only after both succeed for the
 * current request. glideListener handles the load into the view, keyed by imageId, and clears
 * loading; lottieListener handles the preload, keyed by imageUrl, and sets pendingShow. Whichever
 * arrives second hides the loading view, makes the image visible and calls onShown. reset returns
 * to the waiting state and calls onLoading.
 */
package app.facetemplate

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.util.hideAnimation
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadState(
    val showView: ImageView,
    val loadingView: LottieAnimationView,
    val onShown: () -> Unit,
    val onLoading: () -> Unit,
) {

    var pendingShow = false
    var loading = true
    var imageId = ""
    var imageUrl: String? = ""

    val glideListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
        ): Boolean {
            // A failure for the current id returns the card to its loading look; returning false
            // lets Glide still notify the target.
            if (imageId == model) {
                reset()
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
        ): Boolean {
            if (imageId == model) {
                loading = false
                if (pendingShow) {
                    loadingView.hideAnimation()
                    showView.visibility = View.VISIBLE
                    onShown()
                }
            }
            return false
        }
    }

    val lottieListener: (Boolean, Any?) -> Unit = { success: Boolean, arg: Any? ->
        if (imageUrl == arg && success) {
            pendingShow = true
            if (!loading) {
                loadingView.hideAnimation()
                showView.visibility = View.VISIBLE
                onShown()
            }
        }
    }

    fun reset() {
        imageId = ""
        imageUrl = ""
        pendingShow = false
        loading = true
        loadingView.showAnimation()
        showView.visibility = View.INVISIBLE
        onLoading()
    }
}
