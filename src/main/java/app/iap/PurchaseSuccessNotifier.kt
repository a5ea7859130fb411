package app.iap

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched as a coroutine block: tells every purchase-type listener that a purchase completed.
 */
class PurchaseSuccessNotifier(
    private val repo: IapRepo,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val listeners = repo.typeListeners
        for (listener in listeners) {
            // Each listener in typeListeners receives onFinished, in list order.
            listener.onFinished()
        }
    }
}
