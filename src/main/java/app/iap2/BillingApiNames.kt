/*
 * Extension properties give the Play Billing offer classes shorter names. Each getter only returns
 * the library's own property, so reading through them keeps no state and does no work of its own.
 */
package app.iap2

import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails

// IapVerifier reads the served Play Billing 7.1.1 offer classes under these names.

val SubscriptionOfferDetails.pricing: PricingPhases get() = pricingPhases
val PricingPhases.phases: List<PricingPhase> get() = pricingPhaseList
/**
 * Both currency properties share one name, so subscription phases and one-time offers read their
 * currency the same way.
 */
val PricingPhase.currencyCode: String get() = priceCurrencyCode
val OneTimePurchaseOfferDetails.currencyCode: String get() = priceCurrencyCode
