package provider

import ads.InterstitialAdManager
import android.app.Activity

/** The in-app full-screen ad, as the Flutter side asks for it. */
class BannerHelper private constructor() {
    fun isReady(): Boolean = AdDisplayer.getAdManager().isReady()

    fun show(activity: Activity) {
        InterstitialAdManager.show(AdDisplayer.getAdManager(), activity, 0)
    }

    companion object {
        @get:JvmName("getInstanceValue") private val instance by lazy { BannerHelper() }

        @JvmStatic
        fun getInstance(): BannerHelper = instance
    }
}
