package purchase

import app.ui.callbacks.BrareLorModifyDescriptionDialog

/**
 * Records a purchase with the app's server, which grants what was bought; without the server's
 * answer nothing is granted.
 */
object PurchaseRecords {
    suspend fun save(productId: String, purchaseToken: String) =
        BrareLorModifyDescriptionDialog.syncPurchase(productId, purchaseToken)
}
