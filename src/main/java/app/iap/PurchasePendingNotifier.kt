package app.iap

class PurchasePendingNotifier(
    private val repo: IapRepo,
) {

    suspend fun dispatch() {
        val listeners = repo.statusListeners
        for (listener in listeners) {
            // Each listener in statusListeners receives onRestoreCompleted, in list order.
            listener.onRestoreCompleted()
        }
    }
}
