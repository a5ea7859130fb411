/*
 * Acknowledges a purchase token for a SKU and reduces the result to one integer status. That
 * status picks the next step on the activity. Status 200 either verifies the purchase or runs the
 * activity's pending generation, then shows localized text for the SKU's purchase type. Other
 * branches switch to the main dispatcher to show a failure, retry the acknowledgement, show an
 * error or pass the case to a general handler.
 */
package ai.photo.enhancer.photoclear.brarelor

import app.billing.CreditRepository
import app.iap.LocalizedText
import app.iap.ProductCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.net2.ApiResult
import kotlin.jvm.internal.Ref

class UpdateCreditRequestCoroutine(
    private val activity: BrareLorActivity,
    private val token: String,
    private val sku: String,
    private val force: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 5001 stays as the status when the request gives neither success nor failure
        val intRef = Ref.IntRef()
        intRef.element = 5001
        val result = CreditRepository.acknowledgePurchase(token, sku)
        if (result is ApiResult.Success) {
            intRef.element = 200
        }
        if (result is ApiResult.Failure) {
            // A failure's own code replaces the status, so codes such as 500 or 5003 choose their
            // branch below.
            intRef.element = result.code
        }
        when (intRef.element) {
            200 -> {
                // Verification runs only when no generation is pending; otherwise the pending
                // generation runs on the main thread instead.
                if (!activity.pendingGenerate) {
                    CreditRepository.verifyPurchase(token, sku)
                } else {
                    withContext(Dispatchers.Main) { generatePending(activity) }
                }
                LocalizedText.show(activity, ProductCatalog.getPurchaseTypeForSku(sku))
            }
            500 -> {
                withContext(Dispatchers.Main) { showFailure(activity) }
            }
            5000, 5002, 5004, 5005 -> {
                withContext(Dispatchers.Main) { showFailure(activity) }
            }
            // 5001 also covers a result that was neither Success nor Failure, so such results are
            // retried.
            5001, 5006 -> {
                withContext(Dispatchers.Main) { retryAcknowledge(activity, sku, token, force) }
            }
            10000 -> {
                withContext(Dispatchers.Main) { retryAcknowledge(activity, sku, token, force) }
            }
            5003 -> {
                withContext(Dispatchers.Main) { showError(activity, sku) }
            }
            else -> {
                withContext(Dispatchers.Main) { handleOtherError(activity, sku, token, force) }
            }
        }
    }
}
