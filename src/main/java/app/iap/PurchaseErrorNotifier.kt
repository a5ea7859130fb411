/*
 * Forwards the given BillingException to every price listener through onProductsLoaded, one
 * listener after another.
 */
package app.iap

import app.iap2.BillingException

class PurchaseErrorNotifier(
    private val repo: IapRepo,
    private val result: BillingException,
) {

    suspend fun dispatch() {
        val listeners = repo.priceListeners
        for (listener in listeners) {
            listener.onProductsLoaded(result)
        }
    }
}
