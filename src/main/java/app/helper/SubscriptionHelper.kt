package app.helper

import android.content.Context
import app.iap.YearlyPlan
import app.iap.IapRepo
import app.iap.ProductCatalog
import base.AppContext

/**
 * Subscription products as (purchase type, plan/offer tag) pairs, and the subscription state. The
 * state comes only from the purchase type stored in IapRepo: with no verified purchase it is "not
 * subscribed".
 */
object SubscriptionHelper {
    private const val SUB_PRODUCT = "upfoto_premium"
    private const val TYPE_PREMIUM = 11
    private const val TYPE_ULTRA = 13
    /** subyearly1: the yearly plan whose base, 3-day-trial and half-price offers IapRepo names. */
    private const val TYPE_YEARLY = 10

    @JvmField
    var hasGuideLanguage: Boolean = false

    @JvmStatic fun yearlyBaseProduct(): Pair<Int, String> = TYPE_YEARLY to "subyearly1-base"
    val yearlyBaseProduct: Pair<Int, String> @JvmName("yearlyBaseProductValue") get() = yearlyBaseProduct()
    @JvmStatic fun yearlyTrialProduct(): Pair<Int, String> = TYPE_YEARLY to "subyearly1-free"
    @JvmStatic fun yearlyDiscountProduct(): Pair<Int, String> = TYPE_YEARLY to "year1-half-price"
    /** The enhance result page's plans: the trial, and the discounted yearly plan of its activity offer. */
    @JvmStatic fun freeTrial(): Pair<Int, String> = yearlyTrialProduct()
    @JvmStatic fun activityOffer(): Pair<Int, String> = yearlyDiscountProduct()
    @JvmStatic fun yearlyProduct(): Pair<Int, String> = yearlyBaseProduct()
    /** The new-user G page's plans: the monthly base plan (option 1) and the yearly half-price offer (its discount switch). */
    @JvmStatic fun baseProduct(): Pair<Int, String> = monthlyBaseProduct()
    @JvmStatic fun discountProduct(): Pair<Int, String> = yearlyDiscountProduct()
    @JvmStatic fun monthlyBaseProduct(): Pair<Int, String> = TYPE_PREMIUM to "upfoto-premium-m-a"
    @JvmStatic fun monthlyDiscountProduct(): Pair<Int, String> = TYPE_PREMIUM to "upfoto-pre-m-a-offer"
    @JvmStatic fun monthlyProduct(): Pair<Int, String> = monthlyBaseProduct()
    @JvmStatic fun standardMonthlyProduct(): Pair<Int, String> = monthlyBaseProduct()
    @JvmStatic fun renewalProduct(): Pair<Int, String> = TYPE_PREMIUM to "upfoto-premium-y-1"
    @JvmStatic fun subRenewProduct(context: Context): Pair<Int, String> = TYPE_PREMIUM to "renew-offer"
    @JvmStatic fun freeDayProduct(): Pair<Int, String> = TYPE_PREMIUM to "free-days"
    @JvmStatic fun promoProduct(): Pair<Int, String> = TYPE_PREMIUM to "promo"
    @JvmStatic fun priceProduct(): Pair<Int, String> = monthlyBaseProduct()
    @JvmStatic fun offerAndTag(): Pair<Int, String> = yearlyTrialProduct()
    @JvmStatic fun getTierInfo(): Pair<Int, String> = TYPE_ULTRA to "yearly"
    @JvmStatic fun process(): Pair<Int, String> = yearlyTrialProduct()

    /** (purchase type, product id) of the plan shown on screens. */
    @JvmStatic fun displayPlan(): Pair<Int, String> = TYPE_PREMIUM to SUB_PRODUCT
    @JvmStatic fun monthlyBasePlan(): Pair<Int, String> = TYPE_PREMIUM to SUB_PRODUCT

    @JvmStatic
    fun yearlyBasePlan(): YearlyPlan = YearlyPlan(purchaseType = TYPE_PREMIUM, productId = SUB_PRODUCT, basePlanTag = "yearly")

    private fun purchaseType(): Int {
        val context = AppContext.instance ?: return -1
        return IapRepo.getInstance(context).purchaseType
    }

    @JvmStatic fun isHasSubscription(): Boolean = ProductCatalog.isValidType(purchaseType())
    @JvmStatic fun isPremiumUser(): Boolean = isHasSubscription()
    @JvmStatic fun hasPremiumAccess(): Boolean = isHasSubscription()
    @JvmStatic fun isHighTierActive(): Boolean = purchaseType() == 13
    @JvmStatic fun isTierTFlagSet(): Boolean = isHighTierActive()
    @JvmStatic fun isNewHalfYearOffer(): Boolean = false

    /** Whether the store lists the yearly plan, so an offer's saving can be taken from its price. */
    @JvmStatic fun useYearlyPrice(): Boolean {
        val context = AppContext.instance ?: return false
        val yearly = yearlyProduct()
        return IapRepo.getInstance(context).hasOffer(yearly.first, yearly.second)
    }

    /** Whether the yearly plan's price (in micros) has been loaded from the store. */
    @JvmStatic fun yearlyPriceReady(): Boolean {
        val context = AppContext.instance ?: return false
        val yearly = yearlyProduct()
        return IapRepo.getInstance(context).getOfferPriceMicros(yearly.first, yearly.second) != null
    }
    @JvmStatic fun isSubRenewEligible(context: Context): Boolean = IapRepo.getInstance(context).isPro()
}
