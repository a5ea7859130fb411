/*
 * Holds a finished purchase as a suspend function of CoroutineScope, which runs only when
 * something invokes it.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.PurchaseManager
import kotlinx.coroutines.CoroutineScope

class PurchaseSuccessCoroutine(private val productId: String, private val purchaseToken: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Forwards the stored product id and token to the shared PurchaseManager instance.
        PurchaseManager.instance.onPurchaseSuccess(productId, purchaseToken)
    }
}
