package app.effects.gradient

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

// The guide calls the Lottie view through the library's shrunk member names (h = drawable,
// b_4 = its animator); these map them onto the view's public API.

internal val LottieAnimationView.h: LottieAnimationView
    get() = this

internal val LottieAnimationView.b_4: LottieAnimationView
    get() = this

internal fun LottieAnimationView.removeListener(listener: Animator.AnimatorListener) =
    removeAnimatorListener(listener)
