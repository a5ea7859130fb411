/*
 * Receives the updated purchases, which may be null, or an error.
 */
package app.billing.callbacks

import com.android.billingclient.api.Purchase

interface PurchaseListener {
    fun onPurchasesUpdated(purchases: List<Purchase>?)
    fun onError(exception: Exception)
}
