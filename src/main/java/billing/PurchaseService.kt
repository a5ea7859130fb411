package billing

import purchase.PurchaseRecords

/** Confirms a finished purchase with the app's server. */
object PurchaseService {
    suspend fun confirmPurchase(productId: String, purchaseToken: String) =
        PurchaseRecords.save(productId, purchaseToken)
}
