/*
 * Re-sends a purchase acknowledgement and turns its outcome into a code: 200 plus the response's
 * success flag for a Success, the failure's own code for a Failure, and 5001 otherwise.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import app.billing.CreditRepository
import app.iap.LocalizedText
import app.iap.ProductCatalog
import app.net2.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MiroToActivity.rePostUpdateCreditRequest(purchaseToken: String, productId: String) {
    var code = 5001
    var success = false
    val res = CreditRepository.acknowledgePurchase(purchaseToken, productId)
    if (res is ApiResult.Success) {
        code = 200
        success = res.value.success
    }
    if (res is ApiResult.Failure) {
        code = res.code
    }
    when (code) {
        200 -> {
            if (success) {
                LocalizedText.show(this, ProductCatalog.getPurchaseTypeForSku(productId))
                // onPurchaseSucceeded runs on the main thread and only while the activity is still
                // alive, since the request may finish after it closes.
                withContext(Dispatchers.Main) {
                    val activity = this@rePostUpdateCreditRequest
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.onPurchaseSucceeded(false)
                    }
                }
            }
        }
        5003 -> {
            LocalizedText.show(this, ProductCatalog.getPurchaseTypeForSku(productId))
        }
        else -> return
    }
}
