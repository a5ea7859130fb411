/*
 * Reports the given BillingException to every status listener through onProductDetails, calling
 * them one after another.
 */
package app.iap

import app.iap2.BillingException

class PurchaseVerifyFailedNotifier(
    private val repo: IapRepo,
    private val result: BillingException,
) {

    suspend fun dispatch() {
        val listeners = repo.statusListeners
        for (listener in listeners) {
            listener.onProductDetails(result)
        }
    }
}
