package provider

import ads.InterstitialAdManager
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.ads3.IapFullAAd
import app.ads3.IapFullNatureAd
import app.ads3.IapFullTimeoutRunnable
import app.ads3.IapNatureTimeoutRunnable
import app.callbacks5.SwitchedProviderLoader
import app.device.postOnMainDelayed
import provider.flagLazy as createDefaultLazy

object AdDisplayer {
    private val newAdsEnabled by createDefaultLazy(SwitchedProviderLoader(1))

    fun getAdManager(): InterstitialAdManager {
        return if (newAdsEnabled) IapFullAAd.instance() else IapFullNatureAd.instance()
    }

    fun get(): InterstitialAdManager = getAdManager()

    fun show(activity: BaseActivity, force: Boolean) = loadAdWithTimeout(activity, force)
    fun getInstance(): InterstitialAdManager = getAdManager()

    fun loadAdWithTimeout(activity: BaseActivity, force: Boolean) {
        val runnable = if (newAdsEnabled) {
            IapFullTimeoutRunnable(force, IapFullAAd.instance(), activity)
        } else {
            IapNatureTimeoutRunnable(force, IapFullNatureAd.instance(), activity)
        }
        val timeout = try {
            SharedInstance.instance()
            "".toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        postOnMainDelayed(runnable, timeout)
    }
}
