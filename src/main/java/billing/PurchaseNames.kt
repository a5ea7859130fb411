package billing

import com.android.billingclient.api.Purchase

// The consume flow reads a purchase under these short names; they map to the served Play Billing
// 7.1.1 members: b = products, c = purchase state (1 = purchased).

fun Purchase.b(): List<String> = products
fun Purchase.c(): Int = purchaseState
