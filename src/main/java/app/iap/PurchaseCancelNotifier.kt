/*
 * Calls onStart2 on every price listener the repository holds, in iteration order.
 */
package app.iap

class PurchaseCancelNotifier(private val repo: IapRepo) {

    suspend fun dispatch() {
        val listeners = repo.priceListeners
        for (listener in listeners) {
            listener.onStart2()
        }
    }
}
