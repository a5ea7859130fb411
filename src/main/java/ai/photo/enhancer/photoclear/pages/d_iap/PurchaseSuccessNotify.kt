package ai.photo.enhancer.photoclear.pages.d_iap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import purchase.PurchaseRecords

/** Stores the purchase, then lets the activity react to it on the main thread. */
class PurchaseSuccessNotify(
        private val productId: String,
        private val orderId: String,
        private val activity: ABaseIapActivity,
    ) : suspend (CoroutineScope) -> Unit {

    /**
     * Saving comes before the switch to the main thread, so the record is stored even if the
     * activity's reaction fails or is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        PurchaseRecords.save(productId, orderId)
        // Suspends until the activity callback finishes on the main thread.
        withContext(Dispatchers.Main, PurchaseSuccessCoroutine(activity))
    }
}
