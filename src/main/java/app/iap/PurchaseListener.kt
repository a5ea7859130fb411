package app.iap

import com.android.billingclient.api.Purchase

/**
 * Receives the purchases a billing flow or query returned, or the exception that ended it. It is
 * a billing-callbacks PurchaseListener too, so the billing layer can hand it either outcome.
 */
interface PurchaseListener : app.billing.callbacks.PurchaseListener {
    fun onPurchaseSuccess(purchases: MutableList<Purchase>?)
    override fun onError(e: Exception)

    override fun onPurchasesUpdated(purchases: List<Purchase>?) = onPurchaseSuccess(purchases?.toMutableList())
}
