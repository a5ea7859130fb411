package app.facetemplate

import app.util.hideAnimation
import app.util.showAnimation
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener

/**
 * The card's animation is ready: the holder leaves the idle state, and once its cover is ready too
 * (hasFailed, see [AnimatedCardHolder.loadListener]) the animation replaces the loading view.
 */
class LottieLoadedListener(val holder: AnimatedCardHolder) : LottieOnCompositionLoadedListener {
    override fun onCompositionLoaded(composition: LottieComposition) {
        holder.idle = false
        if (holder.hasFailed) {
            holder.loadingView.hideAnimation()
            holder.showView.showAnimation()
            holder.onShown()
        }
    }
}
