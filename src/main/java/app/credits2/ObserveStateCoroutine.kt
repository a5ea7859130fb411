/*
 * Reacts to purchase states from the view model. A successful result shows the localized message
 * for the SKU's purchase type and reports success. An unsuccessful result or a failure first
 * clears the purchasing and waiting flags and hides loading, so the screen is unlocked whichever
 * branch follows.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import app.credits.work.MiroToViewModel.PurchaseState.PurchaseFailure
import app.credits.work.MiroToViewModel.PurchaseState.PurchaseIdle
import app.credits.work.MiroToViewModel.PurchaseState.PurchaseResult
import app.iap.LocalizedText
import app.iap.ProductCatalog
import kotlinx.coroutines.flow.collectLatest

suspend fun MiroToActivity.observeState() {
    viewModel.purchaseStateFlow.collectLatest { value ->
        if (value !is PurchaseIdle) {
            if (value is PurchaseResult) {
                if (value.result.success) {
                    val sku = value.productId
                    LocalizedText.show(this, ProductCatalog.getPurchaseTypeForSku(sku))
                    onPurchaseSucceeded(true)
                } else {
                    this.isPurchasing = false
                    this.isWaitingResult = false
                    hideLoading()
                    if (value.needFeedback) {
                        MiroToActivity.showPurchaseFailed(this, value.productId)
                    }
                }
            } else {
                if (value !is PurchaseFailure) {
                    throw NoWhenBranchMatchedException()
                }
                this.isPurchasing = false
                this.isWaitingResult = false
                hideLoading()
                // Codes 5000, 500, 5002, 5004 and 5005 end silently. 5003 shows the same
                // purchase-type message as a success but never calls onPurchaseSucceeded. Any
                // other code shows the failure dialog only when needFeedback is set.
                when (value.code) {
                    5000, 500 -> {}
                    5002, 5004, 5005 -> {}
                    5003 -> {
                        val sku2 = value.productId
                        LocalizedText.show(this, ProductCatalog.getPurchaseTypeForSku(sku2))
                    }
                    else -> {
                        if (value.needFeedback) {
                            MiroToActivity.showPurchaseFailed(this, value.productId)
                        }
                    }
                }
            }
        }
    }
}
