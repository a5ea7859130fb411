/*
 * Listens to the result page's full-screen ad, logging load and success events under the ad key,
 * the user group and the shared all names, hiding the page's loading view and asking for the ad to
 * be shown only while the page is resumed. It shares the loaded flag with a
 * ResultCShowActivityStateListener, so onShown runs at most once across both. It detaches that
 * listener from ResultFullAd once the ad attaches, or when it asks for no show.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.ads3.ResultFullAd
import app.callback2.DefaultActivityStateListener
import ads.InterstitialAdManager
import java.util.concurrent.atomic.AtomicBoolean

class ResultCShowActivityInterstitialListener(val adKey: String, val activity: ResultCShowActivity, val loaded: AtomicBoolean, val listener: ResultCShowActivityStateListener, val onShown: () -> Unit) : DefaultActivityStateListener() {
    override fun onAttach() {
        activity.setLoadingVisible(false)
        // compareAndSet lets only the first caller that finds the flag false run onShown.
        if (activity.resumed && loaded.compareAndSet(false, true)) {
            onShown()
        }
        ResultFullAd.getInstance().removeListener(listener)
    }

    override fun onPause2() {
        AnalyticsLogger.logAds("ads_inter_success_" + adKey)
        AnalyticsLogger.logAds("ads_inter_success_" + adKey + "_" + RemoteConfig.getInstance().getUserGroup())
        AnalyticsLogger.logAds("ads_inter_success_all_${RemoteConfig.getInstance().getUserGroup()}")
        AnalyticsLogger.logAds("ads_inter_success_all")
        activity.setLoadingVisible(false)
        if (activity.resumed && !loaded.get()) {
            // Asks for a show only if neither listener has marked the ad as shown yet; otherwise
            // the state listener is dropped.
            InterstitialAdManager.show(ResultFullAd.getInstance(), activity, 100)
        } else {
            ResultFullAd.getInstance().removeListener(listener)
        }
    }

    override fun onReset() {
        AnalyticsLogger.logAds("ads_inter_load_" + adKey)
        AnalyticsLogger.logAds("ads_inter_load_" + adKey + "_" + RemoteConfig.getInstance().getUserGroup())
        AnalyticsLogger.logAds("ads_inter_load_all_${RemoteConfig.getInstance().getUserGroup()}")
        AnalyticsLogger.logAds("ads_inter_load_all")
    }
}
