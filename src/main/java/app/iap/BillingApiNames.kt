package app.iap

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics

// The purchase jobs read the billing and analytics classes under short names; these map them to
// the served Play Billing 7.1.1 and Firebase Analytics members.

val ProductDetails.h: List<SubscriptionOfferDetails>? get() = subscriptionOfferDetails
val ProductDetails.offers: List<SubscriptionOfferDetails>? get() = subscriptionOfferDetails
fun ProductDetails.pricing(): OneTimePurchaseOfferDetails? = oneTimePurchaseOfferDetails

val SubscriptionOfferDetails.a: String get() = offerToken

/** The chosen offer of an (offer, formatted price) pair. */
val Pair<SubscriptionOfferDetails?, String>.pricing: SubscriptionOfferDetails? get() = first

fun FirebaseAnalytics.a(): Task<String> = appInstanceId

/** The purchase token, the id the listeners are told a purchase by. */
fun com.android.billingclient.api.Purchase.d(): String = purchaseToken
