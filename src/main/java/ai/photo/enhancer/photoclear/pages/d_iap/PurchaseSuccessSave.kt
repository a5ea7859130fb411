/*
 * Records a completed purchase's product and order IDs through PurchaseRecords when run as a
 * suspend lambda given a coroutine scope.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import kotlinx.coroutines.CoroutineScope
import purchase.PurchaseRecords

/** Stores the purchase without notifying the activity. */
class PurchaseSuccessSave(
        private val productId: String,
        private val orderId: String,
    ) : suspend (CoroutineScope) -> Unit {

    /**
     * Unlike PurchaseSuccessNotify, nothing follows the save, so no activity callback runs on the
     * main dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        PurchaseRecords.save(productId, orderId)
    }
}
