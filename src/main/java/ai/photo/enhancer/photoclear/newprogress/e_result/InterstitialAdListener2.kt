/*
 * Reacts to interstitial display events for one placement by logging show and click analytics and
 * recording ad state. On detach, or when disabled, it unregisters itself from AdDisplayer,
 * ResultFullAd and GlobalEventBus and may run onDone. The handled flag is shared with
 * InterstitialLoadListener, and compareAndSet lets onDone run at most once, whichever path gets
 * there first.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import app.ads3.ResultFullAd
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.callback2.ActivityStateListener
import app.functional.CoroutineScopes
import app.prefs.PhotoPrefRepository
import provider.AdDisplayer
import provider.GlobalEventBus
import state.AppState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 插屏广告展示过程的回调
 */
class InterstitialAdListener2(
    private val activity: NewResultShareActivity,
    private val placement: String,
    private val handled: AtomicBoolean,
    private val onDone: () -> Unit,
) : ActivityStateListener {
    override fun onReset() {
    }

    override fun onAttach() {
    }

    override fun onDetach() {
        AdDisplayer.get().removeListener(this)
        ResultFullAd.getInstance().removeListener(this)
        GlobalEventBus.get().removeListener(this)
        // onDone runs only while the activity is alive or an interstitial was requested, and only
        // for the caller that flips handled from false to true.
        if ((CoroutineScopes.isAlive(activity) || activity.interstitialRequested)) {
            val canceled = handled.compareAndSet(false, true)
            if (!canceled) {
                return
            }
            onDone()
        }
    }

    override fun onPause2() {
    }

    override fun setEnabledState(enabled: Boolean) {
        if (!enabled) {
            if ((CoroutineScopes.isAlive(activity) || activity.interstitialRequested) &&
                handled.compareAndSet(false, true)
            ) {
                onDone()
            }
            AdDisplayer.get().removeListener(this)
            ResultFullAd.getInstance().removeListener(this)
            GlobalEventBus.get().removeListener(this)
        } else {
            // Each event is logged four ways. With placement "result" and channel "x", the events
            // are ads_inter_show_result, ads_inter_show_result_x, ads_inter_show_all_x and
            // ads_inter_show_all.
            activity.adShown = true
            // Stores the show time as the last refresh time.
            PhotoPrefRepository.getInstance(activity).setLastRefreshTime(System.currentTimeMillis())
            AnalyticsLogger.logAds("ads_inter_show_$placement")
            val showSub = RemoteConfig.getInstance().channel
            AnalyticsLogger.logAds("ads_inter_show_${placement}_$showSub")
            val showAll = RemoteConfig.getInstance().channel
            AnalyticsLogger.logAds("ads_inter_show_all_$showAll")
            AnalyticsLogger.logAds("ads_inter_show_all")
        }
    }

    override fun onResume2() {
        if (!CoroutineScopes.isAlive(activity) && !activity.interstitialRequested) {
            return
        }
        // Click handling also sets AppState.adClicked and stores this placement as lastOrigin.
        AppState.adClicked = true
        AnalyticsLogger.logAds("ads_inter_click_$placement")
        val clickSub = RemoteConfig.getInstance().channel
        AnalyticsLogger.logAds("ads_inter_click_${placement}_$clickSub")
        val clickAll = RemoteConfig.getInstance().channel
        AnalyticsLogger.logAds("ads_inter_click_all_$clickAll")
        AnalyticsLogger.logAds("ads_inter_click_all")
        PhotoPrefRepository.getInstance(activity).lastOrigin = placement
    }
}
