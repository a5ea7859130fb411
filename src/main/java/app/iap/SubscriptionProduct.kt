/*
 * Describes a subscription plan by type, product id, base plan and optional offer fields; empty
 * sub-interfaces mark period, offer or tier, and may be combined.
 */
package app.iap

sealed interface SubscriptionProduct {

    val purchaseType: Int
    val productId: String

    val offerPlanId: String?
    val offerPlanTag: String?
    val basePlanId: String

    /**
     * Prefers the base plan tag, then the offer tag, else an empty string.
     */
    fun getPlanTag() = basePlanTag ?: offerPlanTag ?: ""

    val basePlanTag: String?

    interface WeeklyProduct : SubscriptionProduct {
    }

    interface MonthlyProduct : SubscriptionProduct {
    }

    interface YearlyProduct : SubscriptionProduct {
    }

    interface OfferProduct : SubscriptionProduct {
    }

    interface UltraProduct : SubscriptionProduct {
    }
}
