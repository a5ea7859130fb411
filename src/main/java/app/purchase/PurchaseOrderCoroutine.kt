/*
 * A suspend block for a coroutine scope that verifies a purchase with CreditRepository. It uses
 * the given token or, when that is null, the token saved in the repo.
 */
package app.purchase

import app.billing.CreditRepository
import app.iap.ProductCatalog
import kotlinx.coroutines.CoroutineScope

class PurchaseOrderCoroutine(
    private val purchaseToken: String?,
    private val repo: IapUsageRepo,
    private val sku: String,
    private val subscriptionPeriod: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (purchaseToken ?: repo.getSavedToken())?.let {
            if (!ProductCatalog.isValidSku(sku)) {
                CreditRepository.verifyPurchase(it, sku, subscriptionPeriod ?: "")
            }
        }
    }
}
