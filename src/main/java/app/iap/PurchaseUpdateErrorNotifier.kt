/*
 * Passes the stored Throwable to every type listener through onFailure2, in iteration order.
 */
package app.iap

class PurchaseUpdateErrorNotifier(
    private val repo: IapRepo,
    private val error: Throwable,
) {

    suspend fun dispatch() {
        val listeners = repo.typeListeners
        for (listener in listeners) {
            listener.onFailure2(error)
        }
    }
}
