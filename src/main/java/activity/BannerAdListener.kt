package activity

import ad.model.AdError2
import ad.model.AdEventInfo
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import logging.Logger

/**
 * Hears the Ad Manager banner view of [banner]: a loaded banner is handed to the slot's listener
 * with its view (its paid events reported from then on), a failure is reported as such.
 */
class BannerAdListener(
    private val banner: BannerAdHolder,
    private val activity: BaseActivity,
    private val context: Context,
) : AdListener() {
    override fun onAdLoaded() {
        Logger.get().error("${banner.tag}:onAdLoaded")
        banner.listener.onAdLoaded(activity, banner.adView, AdEventInfo("AM", "B", banner.adUnitId))
        banner.adView?.setOnPaidEventListener(BannerPaidListener(context, banner))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Logger.get().error("${banner.tag}:onAdFailedToLoad:${error.code} -> ${error.message}")
        banner.listener.onFailed(context, AdError2("${banner.tag}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"))
    }

    override fun onAdClicked() {
        banner.listener.onAdClicked(context, AdEventInfo("AM", "B", banner.adUnitId))
    }

    override fun onAdImpression() {
        banner.listener.onAdImpression(context)
    }
}
