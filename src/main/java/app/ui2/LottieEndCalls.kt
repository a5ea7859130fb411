package app.ui2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView

// The result screen calls the Lottie view's end hook by the shrunk name d: [onEnd] runs once,
// when this view's animation ends, and the listener then removes itself.
internal fun LottieAnimationView.d(onEnd: () -> Unit) {
    addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            removeAnimatorListener(this)
            onEnd()
        }
    })
}
