/*
 * Marks SKU details as not ready, then tells each SKU listener it was dismissed.
 */
package app.iap

class BillingFiveSupportNotifier(private val repo: IapRepo) {

    suspend fun dispatch() {
        repo.skuDetailsReady = false
        val listeners = repo.skuListeners
        for (listener in listeners) {
            listener.onDismissed()
        }
    }
}
