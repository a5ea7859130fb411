/*
 * A suspend block run after a purchase succeeds. Given a token from the argument or the repo, it
 * resets the usage store, clears the repo's order id and records the product and token in the
 * repo.
 */
package app.purchase

import ai.photo.enhancer.photoclear.base.ProApplication
import app.helper.UsageStore
import app.iap.ProductCatalog
import kotlinx.coroutines.CoroutineScope

class PurchaseSuccessCoroutine(
    private val repo: IapUsageRepo,
    private val productId: String,
    private val purchaseToken: String?,
    private val application: ProApplication
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repo.getSavedToken()
        (purchaseToken ?: repo.getSavedToken())?.let {
            if (!ProductCatalog.isValidSku(productId)) {
                UsageStore.getInstance().reset(null)
                repo.orderId = null
                repo.update(application, productId, it)
            }
        }
    }
}
