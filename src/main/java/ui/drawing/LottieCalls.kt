package ui.drawing

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

// The overlay calls the Lottie view by the library's shrunk member names; these map them onto
// the public API: e = cancel, d = add an animator listener, i = play, h.h() = is animating.

internal fun LottieAnimationView.e() = cancelAnimation()

internal fun LottieAnimationView.d(listener: Animator.AnimatorListener) = addAnimatorListener(listener)

internal fun LottieAnimationView.i() = playAnimation()

internal val LottieAnimationView.h: LottieAnimationView
    get() = this

internal fun LottieAnimationView.h(): Boolean = isAnimating
