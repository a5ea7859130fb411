package app.facetemplate

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView

/**
 * Row of a cover (stencil) list: the static cover loads into coverView while the loading animation
 * plays; the split (animated) cover is preloaded for later.
 */
open class BaseStencilHolder(
    view: View,
    coverView: ImageView,
    loadingView: LottieAnimationView
) : ImageCardHolder(view, coverView, loadingView) {

    fun loadCover(staticUrl: String?, videoUrl: String?, errorDrawableId: Int?) {
        bindImage(staticUrl, videoUrl, errorDrawableId)
    }

    /** True while the cover has not been shown yet, so a tap only gets a status message. */
    fun isPurchased(): Boolean = isHidden
}
