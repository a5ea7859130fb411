/*
 * Calls onClosed on every listener in the repository's price listener collection.
 */
package app.iap

class PurchaseAlreadyExistNotifier(private val repo: IapRepo) {

    suspend fun dispatch() {
        val listeners = repo.priceListeners
        for (listener in listeners) {
            listener.onClosed()
        }
    }
}
