package app.util

import com.airbnb.lottie.LottieAnimationView

/** Stops the animation and takes the view out of the layout. */
fun LottieAnimationView.hide() = hideAnimation()
