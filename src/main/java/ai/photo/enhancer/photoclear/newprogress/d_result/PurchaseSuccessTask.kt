/*
 * Passes a purchase token and an optional order ID straight to
 * PurchaseManager.handlePurchaseSuccess.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import purchase.PurchaseManager

suspend fun purchaseSuccessTask(purchaseToken: String, orderId: String?) {
    PurchaseManager.handlePurchaseSuccess(purchaseToken, orderId)
}
