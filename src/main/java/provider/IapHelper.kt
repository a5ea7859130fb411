package provider

import ads.request.AdRequestFactory
import ai.photo.enhancer.photoclear.SharedInstance
import android.content.Context
import app.avatar.repo.RemoteConfig
import attribution.AttributionStore

object IapHelper {
    var enabled: Boolean = false

    fun getStoredValue(): Long {
        SharedInstance.instance()
        return RemoteConfig.instance.get().getLong()
    }

    fun getPlanType(): Int {
        SharedInstance.instance()
        return AttributionStore.planType()
    }

    fun isFeatureAvailable(context: Context): Boolean {
        SharedInstance.instance()
        return AdRequestFactory.hasOverrideFlag()
    }

    fun isPremium(): Boolean = getPlanType() == 2

    /** Remote switches that move a full-screen ad slot to the new ad manager ("1" on). */
    fun obtain(context: Context): Boolean = newAdsFlag("new_ads_iap_full")

    fun readConfig(context: Context): Boolean = newAdsFlag("new_ads_splash_full")

    fun from(context: Context): Boolean = newAdsFlag("new_ads_share_full")

    private fun newAdsFlag(key: String): Boolean = abtest.RemoteConfigStore.getRemoteConfigABTest(key, "0") == "1"
}
