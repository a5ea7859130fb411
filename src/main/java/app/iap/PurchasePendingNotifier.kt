/*
 * Calls onRestoreCompleted on every status listener. Its type lets it serve wherever a suspend
 * block taking a CoroutineScope is expected, and the scope is ignored.
 */
package app.iap

import kotlinx.coroutines.CoroutineScope

class PurchasePendingNotifier(
    private val repo: IapRepo,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = dispatch()

    suspend fun dispatch() {
        val listeners = repo.statusListeners
        for (listener in listeners) {
            listener.onRestoreCompleted()
        }
    }
}
