/*
 * Drives the load stage of an interstitial. onReset logs load events. onPause2 logs success and
 * shows the ad if the activity is resumed and nothing has finished yet. onAttach ends the flow by
 * hiding the loading view, dropping the display listener and running onDone. It shares handled
 * with InterstitialAdListener2, so onDone runs once overall.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.callback2.DefaultActivityStateListener
import app.functional.CoroutineScopes
import ads.InterstitialAdManager
import provider.GlobalEventBus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 插屏广告加载结果的回调
 */
class InterstitialLoadListener(
    private val onDone: () -> Any?,
    private val listener: InterstitialAdListener2,
    private val activity: NewResultShareActivity,
    private val placement: String,
    private val handled: AtomicBoolean
) :
    DefaultActivityStateListener() {
    override fun onReset() {
        AnalyticsLogger.logAds("ads_inter_load_$placement")
        val loadSub = RemoteConfig.getInstance().channel
        AnalyticsLogger.logAds("ads_inter_load_${placement}_$loadSub")
        val loadAll = RemoteConfig.getInstance().channel
        AnalyticsLogger.logAds("ads_inter_load_all_$loadAll")
        AnalyticsLogger.logAds("ads_inter_load_all")
    }

    override fun onAttach() {
        activity.loadingView?.visibility = View.GONE
        GlobalEventBus.get().removeListener(listener)
        if (CoroutineScopes.isAlive(activity) || activity.interstitialRequested) {
            val setUp = handled.compareAndSet(false, true)
            if (!setUp) {
                return
            }
            onDone()
        }
    }


    override fun onPause2() {
        AnalyticsLogger.logAds("ads_inter_success_$placement")
        val succSub = RemoteConfig.getInstance().channel
        AnalyticsLogger.logAds("ads_inter_success_${placement}_$succSub")
        val succAll = RemoteConfig.getInstance().channel
        AnalyticsLogger.logAds("ads_inter_success_all_$succAll")
        AnalyticsLogger.logAds("ads_inter_success_all")
        activity.loadingView?.visibility = View.GONE
        // If the activity is not resumed or the flow has already ended, the display listener is
        // removed instead of showing the ad.
        if (activity.resumed && !handled.get()) {
            // Set before showing so the alive-or-requested checks in both listeners still pass
            // even when CoroutineScopes.isAlive(activity) is false.
            activity.interstitialRequested = true
            InterstitialAdManager.show(GlobalEventBus.get(), activity, 100)
        } else {
            GlobalEventBus.get().removeListener(listener)
        }
    }
}
