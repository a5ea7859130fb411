/*
 * Binds an image card: bindImage starts a preload of the URL and a Glide load of the id into the
 * show view, and ImageLoadState reveals the view once both report success. onShown and onLoading
 * are hooks for subclasses, passed into that state.
 */
package app.facetemplate

import android.view.View
import android.widget.ImageView
import app.util.ImageLoader
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Priority
import app.media2.ImageLoader as ImagePreloader

open class ImageCardHolder(
    view: View, showView: ImageView, loadingView: LottieAnimationView
) : BaseHolder(view) {
    val imageState = ImageLoadState(showView, loadingView, ::onShown, ::onLoading)

    open fun onShown() {

    }

    open fun onLoading() {

    }

    val isHidden: Boolean
        get() {
            return imageState.showView.visibility != View.VISIBLE
        }

    fun bindImage(
        id: String?, url: String?, placeHolder: Int?
    ) {
        val state = imageState
        // Rebinding the same id does nothing, so a held image is not reloaded.
        if (state.imageId == id) return
        state.reset()
        state.imageId = id.orEmpty()
        state.imageUrl = url
        val showView = state.showView
        if (url.isNullOrEmpty()) {
            // With no URL to preload, only the Glide load is awaited.
            state.pendingShow = true
        } else {
            ImagePreloader.loadImage(showView.context, url, Priority.NORMAL,
                placeHolder, state.lottieListener)
        }
        // A null placeholder loads without a signature.
        if (placeHolder == null) {
            ImageLoader.loadUrl(
                showView, id, errorHolder =  null, listener = state.glideListener
            )
        } else {
            ImageLoader.loadUrlWithSignature(
                showView, id, placeHolder,  errorHolder =  null,
                listener = state.glideListener
            )
        }
    }

}
