package app.iap

import com.android.billingclient.api.Purchase

/**
 * Receives the purchases a billing flow or query returned, or the exception that ended it.
 */
interface PurchaseListener {
    fun onPurchaseSuccess(purchases: MutableList<Purchase>?)
    fun onError(e: Exception)
}
