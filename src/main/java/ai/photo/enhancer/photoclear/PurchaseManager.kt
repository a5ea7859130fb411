package ai.photo.enhancer.photoclear

import purchase.PurchaseRecords

/** Takes purchase results from the result screens and records them with the app's server. */
object PurchaseManager {
    val instance: PurchaseManager get() = this

    suspend fun onPurchaseSuccess(productId: String, purchaseToken: String) =
        PurchaseRecords.save(productId, purchaseToken)
}
