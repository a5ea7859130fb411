/*
 * Calls onReady on every listener in the repository's pro listeners.
 */
package app.iap

class SkuUpdateNotifier(private val repo: IapRepo) {

    suspend fun dispatch() {
        val listeners = repo.proListeners
        for (listener in listeners) {
            listener.onReady()
        }
    }
}
