package support

import app.helper.SubscriptionHelper

/** The plan the IAP page's payback dialog buys: the yearly trial plan, as its close-back dialog does. */
object PaybackPricing {
    @JvmStatic
    fun getProduct(): Pair<Int, String> = SubscriptionHelper.yearlyTrialProduct()
}
