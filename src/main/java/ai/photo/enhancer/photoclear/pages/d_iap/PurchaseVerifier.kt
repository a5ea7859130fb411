/*
 * Suspend task that confirms a purchase, then on the main thread asks the activity to finish if
 * purchased and set its exit result.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import billing.PurchaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseVerifier(
	private val purchaseId: String,
	private val token: String,
	private val activity: IapActivity
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// If this throws, neither activity step below runs.
		PurchaseService.confirmPurchase(purchaseId, token)

		// UI updates must run on the main thread
		withContext(Dispatchers.Main) {
			activity.finishIfPurchased()
			activity.setResultOnExit()
		}
	}
}
