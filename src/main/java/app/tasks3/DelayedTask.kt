/*
 * Runs one of four deferred actions chosen by kind. Kind 0 shows the welcome native ad and kind 1
 * replays a Lottie animation; the rest make a single call on the cast target.
 */
package app.tasks3

import provider.NativeAdLoader as WelcomeManager
import ai.photo.enhancer.photoclear.RWelcomeNative
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import com.airbnb.lottie.LottieAnimationView
import com.applovin.impl.c5_2
import com.inmobi.media.a2_2

class DelayedTask(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(target as WelcomeNativeFragment2) {
                // adShown is set before showAd, so repeated posts show the ad at most once, and
                // only when both the host activity and the container exist.
                if (!adShown) {
                    val activity = activity as? RWelcomeNative
                    if (activity != null) {
                        val container = adContainer
                        if (container != null) {
                            adShown = true
                            WelcomeManager.getInstance().showAd(activity, container, 0)
                            EventLogger.logEvent("ads", "ads_native_show_B", AnalyticsLogger.debugEnabled)
                            loadView?.visibility = View.GONE
                        }
                    }
                }
            }
            1 -> with(target as LottieAnimationView) {
                // A repeat count of 1 plays the animation twice.
                repeatCount = 1
                visibility = View.VISIBLE
                playAnimation()
            }
            2 -> a2_2.d(target as a2_2)
            else -> c5_2.a(target as c5_2)
        }
    }
}
