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

    /** The premium plan variant decides the privacy screen's pay colours and event group. */
    fun isPremiumVariant(): Boolean = isPremium()

    /** Remote switches that move a full-screen ad slot to the new ad manager ("1" on). */
    fun obtain(context: Context): Boolean = newAdsFlag("new_ads_iap_full")

    fun readConfig(context: Context): Boolean = newAdsFlag("new_ads_splash_full")

    fun from(context: Context): Boolean = newAdsFlag("new_ads_share_full")

    private fun newAdsFlag(key: String): Boolean = abtest.RemoteConfigStore.getRemoteConfigABTest(key, "0") == "1"

    /** Callers reach the helper as an optional instance; the object is always there. */
    val instance: IapHelper? get() = this

    /** A user whose attribution names the pre-registration plan (type 1). */
    val isPreUser: Boolean get() = getPlanType() == 1

    /** Purchases the store has reported for this user (0 before the application is set). */
    fun paidCount(): Int {
        val application = app.analytics.BaseAnalyticsHelper.application ?: return 0
        return app.iap.IapRepo.getInstance(application).purchaseList.size
    }

    /** Whether any subscription in the loaded product details carries an offer. */
    fun checkOffer(context: Context): Boolean =
        app.iap.IapRepo.getInstance(context).skuDetails.any { details ->
            details.subscriptionOfferDetails?.any { it.offerId != null } == true
        }

    // The names other callers use for the plan and feature flags above.
    fun isSubscribed(): Boolean = isPremium()

    fun hasActiveSubscription(): Boolean = isPremium()

    fun isAvailable(context: Context): Boolean = isFeatureAvailable(context)

    fun hasSavedSubscription(context: Context): Boolean = isFeatureAvailable(context)

    fun isBillingAvailable(context: Context): Boolean = isFeatureAvailable(context)

    fun isEligible(context: Context): Boolean = isFeatureAvailable(context)

    fun isPurchased(context: Context): Boolean = isFeatureAvailable(context)

    fun hasPurchase(context: Context): Boolean = isFeatureAvailable(context)

    fun isProUser(): Boolean = isPremium()

    /** The AI video list's names: the purchase-support check and the stored full-ad interval (ms). */
    fun isSupported(context: Context): Boolean = isFeatureAvailable(context)

    fun getAdLimit(): Long = getStoredValue()

    fun shouldHideBlocked(context: Context): Boolean = isFeatureAvailable(context)

    /** Whether the user is new (app.prefs.PhotoPrefRepository's isNewUser); false before the application is set. */
    val isNewUser: Boolean
        get() {
            val application = app.analytics.BaseAnalyticsHelper.application ?: return false
            return app.prefs.PhotoPrefRepository.getInstance(application).isNewUser
        }

    val newUser: Boolean get() = isNewUser
}
