package config

import app.helper.SubscriptionHelper

/** The plans of the U paywall as (purchase type, offer tag): the yearly plan with its free trial, and the monthly plan. */
object IapU {
    fun valueProduct(): Pair<Int, String> = SubscriptionHelper.yearlyTrialProduct()

    fun secondaryProduct(): Pair<Int, String> = SubscriptionHelper.monthlyBaseProduct()
}
