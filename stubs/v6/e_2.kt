// Stand-in for obfuscated Play Billing names from an older R8 build (not in the served 7.1.1):
// e_2 = BillingFlowParams; a_2 carries one ProductDetailsParams; b_2 = SubscriptionUpdateParams,
// built by b_2.a() whose fields are a = old purchase token and c = replacement mode, and a() builds.
package v6

import com.android.billingclient.api.BillingFlowParams

class e_2 private constructor() {

    class a_2(@JvmField val params: BillingFlowParams.ProductDetailsParams)

    class b_2(@JvmField val params: BillingFlowParams.SubscriptionUpdateParams) {

        class Builder {
            @JvmField var a: String? = null
            @JvmField var c: Int = 0

            fun a(): b_2 = b_2(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(a ?: "")
                    .setSubscriptionReplacementMode(c)
                    .build()
            )
        }

        companion object {
            @JvmStatic
            fun a(): Builder = Builder()
        }
    }
}
