package app.ui.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import log.LogUtil

/**
 * Reveals an overlay once it is laid out: fades and slides it in, holds it, fades it out and then
 * removes it from its container. Mode 0 overlays drop in from the top; other modes only fade.
 */
class OverlayShowRunnable(
    val mode: Int,
    val activity: FragmentActivity,
    val view: View,
    val container: ViewGroup
) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            container.removeView(view)
            return
        }
        val alphaIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply { duration = 280L }
        val inSet = AnimatorSet()
        if (mode == 0) {
            val slideIn = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.height * 0.5f, 0f)
                .apply { duration = 350L }
            inSet.playTogether(alphaIn, slideIn)
        } else {
            inSet.play(alphaIn)
        }

        // The fade-out drives alpha through AlphaSyncListener, so an overlay hidden by a newer one
        // (alpha 0) is not brought back.
        val alphaOut = ValueAnimator.ofFloat(1f, 0f).apply { duration = 300L }
        alphaOut.addUpdateListener(AlphaSyncListener(view))
        alphaOut.addListener(ShowOnStartListener(view, alphaOut))
        val outSet = AnimatorSet().apply {
            startDelay = 2000L
            play(alphaOut)
        }

        val observer = OverlayDestroyObserver(activity, inSet, outSet)
        val remove: () -> Unit = {
            try {
                activity.lifecycle.removeObserver(observer)
                container.removeView(view)
            } catch (e: Exception) {
                LogUtil.logError("aestta", e)
            }
        }
        inSet.addListener(OverlayAnimatorListener(view, activity, remove, outSet))
        outSet.addListener(HideOnEndListener(view, remove))
        activity.lifecycle.addObserver(observer)
        inSet.start()
    }
}
