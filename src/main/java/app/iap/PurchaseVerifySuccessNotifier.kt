/*
 * Tells every status listener that the SKU's purchase completed, passing d() of the first
 * purchase; a null or empty list passes null instead.
 */
package app.iap

import com.android.billingclient.api.Purchase

class PurchaseVerifySuccessNotifier(
    private val purchases: List<Purchase>?,
    private val repo: IapRepo,
    private val sku: String,
) {

    suspend fun dispatch() {
        val purchase: Purchase? = purchases?.firstOrNull()
        val listeners = repo.statusListeners
        for (listener in listeners) {
            listener.onPurchaseCompleted(sku, purchase?.d())
        }
    }
}
