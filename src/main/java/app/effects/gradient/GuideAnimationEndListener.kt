/*
 * Hides a guide view half a second after the watched animation ends. The listener launches a
 * main-thread coroutine, stores its job on the guide view, and once the delay passes detaches
 * itself and hides both views.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.view.BeautifyAnimatorGuideView
import android.animation.Animator
import android.view.View
import app.animation.NoOpAnimatorListener
import app.util.hideAnimation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuideAnimationEndListener(private val guideView: BeautifyAnimatorGuideView) :
    NoOpAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        guideView.job = MainScope().launch {
            delay(500)
            // Removing itself keeps a later end event from the same animator from scheduling
            // another hide.
            guideView.lottieGuideView.h.b_4.removeListener(this@GuideAnimationEndListener)
            guideView.visibility = View.GONE
            guideView.lottieGuideView.hideAnimation()
            guideView.job?.cancel()
        }
    }
}
