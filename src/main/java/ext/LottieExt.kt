package ext

import com.airbnb.lottie.LottieAnimationView

/** Plays the animation again from its first frame. */
fun playFromStart(view: LottieAnimationView) {
    view.cancelAnimation()
    view.progress = 0f
    view.playAnimation()
}
