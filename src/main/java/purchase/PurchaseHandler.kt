package purchase

/** Handles a finished purchase by recording it with the app's server. */
object PurchaseHandler {
    suspend fun handlePurchase(productId: String, purchaseToken: String) =
        PurchaseRecords.save(productId, purchaseToken)
}
