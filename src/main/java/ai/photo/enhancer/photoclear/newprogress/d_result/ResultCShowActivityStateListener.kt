/*
 * Follows the full-screen ad for the result page: it logs shows and clicks in analytics under the
 * ad key and user group, records the last refresh time and each click in the photo prefs, and runs
 * onShown once through the loaded flag it shares with ResultCShowActivityInterstitialListener.
 * onDetach and setEnabledState(false) both remove it from AdDisplayer, ResultFullAd and
 * GlobalEventBus.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.ads3.ResultFullAd
import app.callback2.ActivityStateListener
import app.prefs.PhotoPrefRepository
import provider.AdDisplayer
import provider.GlobalEventBus
import state.AppState
import java.util.concurrent.atomic.AtomicBoolean

class ResultCShowActivityStateListener(val activity: ResultCShowActivity, val adKey: String, val loaded: AtomicBoolean, val onShown: () -> Unit) : ActivityStateListener {
    override fun onReset() {}

    override fun onAttach() {}

    override fun onDetach() {
        PhotoPrefRepository.getInstance(activity).setLastRefreshTime(System.currentTimeMillis())
        AdDisplayer.getInstance().removeListener(this)
        ResultFullAd.getInstance().removeListener(this)
        GlobalEventBus.getInstance().removeListener(this)
    }

    override fun onPause2() {}

    override fun onResume2() {
        // Sets the app-wide flag that an interstitial was clicked, then logs the four click events
        // and records the click for this ad key.
        AppState.interstitialClicked = true
        AnalyticsLogger.logAds("ads_inter_click_" + adKey)
        AnalyticsLogger.logAds("ads_inter_click_" + adKey + "_" + RemoteConfig.getInstance().getUserGroup())
        AnalyticsLogger.logAds("ads_inter_click_all_${RemoteConfig.getInstance().getUserGroup()}")
        AnalyticsLogger.logAds("ads_inter_click_all")
        PhotoPrefRepository.getInstance(activity).recordInterstitialClick(adKey)
    }

    override fun setEnabledState(enabled: Boolean) {
        if (enabled) {
            PhotoPrefRepository.getInstance(activity).setLastRefreshTime(System.currentTimeMillis())
            AnalyticsLogger.logAds("ads_inter_show_" + adKey)
            AnalyticsLogger.logAds("ads_inter_show_" + adKey + "_" + RemoteConfig.getInstance().getUserGroup())
            AnalyticsLogger.logAds("ads_inter_show_all_${RemoteConfig.getInstance().getUserGroup()}")
            AnalyticsLogger.logAds("ads_inter_show_all")
            // The flag is shared with the interstitial listener, so whichever of the two sees the
            // ad first runs onShown and the other skips it.
            if (loaded.compareAndSet(false, true)) {
                onShown()
            }
        } else {
            AdDisplayer.getInstance().removeListener(this)
            ResultFullAd.getInstance().removeListener(this)
            GlobalEventBus.getInstance().removeListener(this)
        }
    }
}
