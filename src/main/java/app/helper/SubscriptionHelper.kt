package app.helper

import android.content.Context
import app.iap.YearlyPlan
import app.iap.IapRepo
import base.AppContext

/**
 * Subscription products as (product id, plan/offer tag) pairs, and the subscription state. The
 * state comes only from the purchase type stored in IapRepo: with no verified purchase it is "not
 * subscribed".
 */
object SubscriptionHelper {
    private const val SUB_PRODUCT = "upfoto_premium"
    private const val ULTRA_PRODUCT = "upfoto_ultra_premium"
    private const val TYPE_PREMIUM = 11

    @JvmField
    var hasGuideLanguage: Boolean = false

    @JvmStatic fun yearlyBaseProduct(): Pair<String, String> = SUB_PRODUCT to "yearly"
    val yearlyBaseProduct: Pair<String, String> @JvmName("yearlyBaseProductValue") get() = yearlyBaseProduct()
    @JvmStatic fun yearlyTrialProduct(): Pair<String, String> = SUB_PRODUCT to "yearly-trial"
    @JvmStatic fun yearlyDiscountProduct(): Pair<String, String> = SUB_PRODUCT to "yearly-discount"
    @JvmStatic fun yearlyProduct(): Pair<String, String> = yearlyBaseProduct()
    @JvmStatic fun monthlyBaseProduct(): Pair<String, String> = SUB_PRODUCT to "monthly"
    @JvmStatic fun monthlyDiscountProduct(): Pair<String, String> = SUB_PRODUCT to "monthly-discount"
    @JvmStatic fun monthlyProduct(): Pair<String, String> = monthlyBaseProduct()
    @JvmStatic fun standardMonthlyProduct(): Pair<String, String> = monthlyBaseProduct()
    @JvmStatic fun renewalProduct(): Pair<String, String> = SUB_PRODUCT to "yearly-renew"
    @JvmStatic fun subRenewProduct(context: Context): Pair<String, String> = SUB_PRODUCT to "renew-offer"
    @JvmStatic fun freeDayProduct(): Pair<String, String> = SUB_PRODUCT to "free-days"
    @JvmStatic fun promoProduct(): Pair<String, String> = SUB_PRODUCT to "promo"
    @JvmStatic fun priceProduct(): Pair<String, String> = monthlyBaseProduct()
    @JvmStatic fun offerAndTag(): Pair<String, String> = yearlyTrialProduct()
    @JvmStatic fun getTierInfo(): Pair<String, String> = ULTRA_PRODUCT to "yearly"
    @JvmStatic fun process(): Pair<String, String> = yearlyTrialProduct()

    /** (purchase type, product id) of the plan shown on screens. */
    @JvmStatic fun displayPlan(): Pair<Int, String> = TYPE_PREMIUM to SUB_PRODUCT
    @JvmStatic fun monthlyBasePlan(): Pair<Int, String> = TYPE_PREMIUM to SUB_PRODUCT

    @JvmStatic
    fun yearlyBasePlan(): YearlyPlan = YearlyPlan(purchaseType = TYPE_PREMIUM, productId = SUB_PRODUCT, basePlanTag = "yearly")

    private fun purchaseType(): Int {
        val context = AppContext.instance ?: return -1
        return IapRepo.getInstance(context).purchaseType
    }

    @JvmStatic fun isHasSubscription(): Boolean = purchaseType() != -1
    @JvmStatic fun isPremiumUser(): Boolean = isHasSubscription()
    @JvmStatic fun hasPremiumAccess(): Boolean = isHasSubscription()
    @JvmStatic fun isHighTierActive(): Boolean = purchaseType() == 13
    @JvmStatic fun isTierTFlagSet(): Boolean = isHighTierActive()
    @JvmStatic fun isNewHalfYearOffer(): Boolean = false
    @JvmStatic fun isSubRenewEligible(context: Context): Boolean = IapRepo.getInstance(context).purchaseType != -1
}
