/*
 * Acknowledges a purchase order with the credit repository, turns the outcome into a numeric code
 * and drives the result screen from that code. On success it verifies the purchase and shows
 * localized text for the SKU's purchase type. Otherwise it hides loading on the main thread and,
 * for codes outside the listed groups, may offer a retry dialog.
 */
package result

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.video.RetryDialog
import app.billing.CreditRepository
import app.iap.LocalizedText
import app.iap.ProductCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.net2.ApiResult

/**
 * Re-posts the credit update for a purchase and reacts to the returned result code.
 */
class RePostUpdateCreditRequestLambda(
    private val activity: BrareLorResultActivity,
    private val orderId: String,
    private val sku: String?,
    private val showRetryDialog: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The nullable sku is passed unchanged to every repository and catalog call below.
        val acknowledgeResult = CreditRepository.acknowledgePurchase(orderId, sku)

        // 5001 is used when the result is neither a success nor a failure
        val code = when (acknowledgeResult) {
            is ApiResult.Success -> {
                200
            }
            is ApiResult.Failure -> {
                acknowledgeResult.code
            }
            else -> {
                5001
            }
        }
        if (code == 200) {
            // This path stays on the caller's dispatcher and does not hide the loading state.
            CreditRepository.verifyPurchase(orderId, sku)
            LocalizedText.show(activity, ProductCatalog.getPurchaseTypeForSku(sku))
        } else {
            when (code) {
                500, 5000, 5002, 5004, 5005 -> withContext(Dispatchers.Main) {
                    activity.hideLoading()
                }
                // 5003 shows the same purchase-type text as success but skips verification.
                5003 -> withContext(Dispatchers.Main) {
                    activity.hideLoading()
                    LocalizedText.show(activity, ProductCatalog.getPurchaseTypeForSku(sku))
                }
                else -> withContext(Dispatchers.Main) {
                    activity.hideLoading()

                    // The retry dialog appears only when the constructor flag is set. Its callback
                    // receives the same activity, sku and order id.
                    if (showRetryDialog) {
                        RetryDialog.Factory.create(activity, RetryDialogCallback(activity, sku, orderId))
                            .show()
                    }
                }
            }
        }
    }
}
