/*
 * Suspend task that only confirms a purchase by id and token, with no UI follow-up, in the
 * caller's coroutine context.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import billing.PurchaseService
import kotlinx.coroutines.CoroutineScope

class PurchaseVerifyTask(
	private val purchaseId: String,
	private val token: String
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		PurchaseService.confirmPurchase(purchaseId, token)
	}
}
