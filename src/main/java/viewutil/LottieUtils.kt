package viewutil

import com.airbnb.lottie.LottieAnimationView

object LottieUtils {
    /** Stops the animation and rewinds it to its first frame. */
    @JvmStatic
    fun reset(view: LottieAnimationView) {
        view.cancelAnimation()
        view.progress = 0f
    }
}
