package app.iap

class PurchaseSuccessNotifier(private val repo: IapRepo) {

    suspend fun dispatch() {
        val listeners = repo.typeListeners
        for (listener in listeners) {
            // Each listener in typeListeners receives onFinished, in list order.
            listener.onFinished()
        }
    }
}
