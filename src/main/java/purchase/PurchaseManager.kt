package purchase

import app.billing.CreditRepository

/** Hands a finished purchase to the server, which checks the token and grants what was bought. */
object PurchaseManager {
    suspend fun handlePurchaseSuccess(purchaseToken: String, orderId: String?) {
        CreditRepository.verifyPurchase(token = purchaseToken)
    }
}
