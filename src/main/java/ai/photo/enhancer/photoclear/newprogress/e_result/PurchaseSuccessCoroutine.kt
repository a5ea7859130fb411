/*
 * Suspend task that passes its product and order IDs to
 * BrareLorModifyDescriptionDialog.saveDescription, ignoring the TaskScope.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import app.functional.TaskScope
import app.ui.callbacks.BrareLorModifyDescriptionDialog

class PurchaseSuccessCoroutine(private val productId: String, private val orderId: String) :
    suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        BrareLorModifyDescriptionDialog.saveDescription(productId, orderId)
    }
}
