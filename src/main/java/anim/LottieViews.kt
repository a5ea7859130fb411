package anim

import android.view.View
import com.airbnb.lottie.LottieAnimationView

/** Stops the animation and takes the view out of the layout. */
fun LottieAnimationView.hideAnimationAndSetGone() {
    cancelAnimation()
    visibility = View.GONE
}
