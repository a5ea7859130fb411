package app.config

import android.content.Context
import app.helper.SubscriptionHelper
import app.iap.IapRepo

/** The subscription plans (purchase type to base plan tag) the video packs sheet compares. */
object SubscriptionPlans {
    /** The plan the app shows now. */
    @JvmStatic
    fun currentPlan(): Pair<Int, String> = SubscriptionHelper.displayPlan()

    /** The plan whose price the savings are measured against. */
    @JvmStatic
    fun referencePlan(): Pair<Int, String> = SubscriptionHelper.yearlyBaseProduct()

    /** The renewal offer for a lapsed subscriber. */
    @JvmStatic
    fun offerPlan(context: Context): Pair<Int, String> = SubscriptionHelper.subRenewProduct(context)
}

/** Whether a held purchase is for the product of this plan. */
fun IapRepo.isPlanOwned(purchaseType: Int, planTag: String): Boolean {
    val productId = getSubscriptionItemName(planTag)
    return purchaseList.any { it.products.contains(productId) }
}

/** The plan's price in micros, null while the store has not answered. */
fun IapRepo.getPlanPriceMicros(purchaseType: Int, planTag: String): Long? = getOfferPriceMicros(purchaseType, planTag)
