/*
 * Reports purchase completion with nullable ids, product-detail errors and restore completion.
 */
package app.billing.callbacks

import app.iap2.BillingException

interface SubscriptionCallbacks {
    fun onPurchaseCompleted(productId: String?, purchaseToken: String?)
    fun onProductDetails(exception: BillingException)
    fun onRestoreCompleted()
}
