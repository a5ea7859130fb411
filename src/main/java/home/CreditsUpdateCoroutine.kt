/*
 * Takes the active purchase token, or an empty string when there is no purchase, and fetches a
 * user id with it. It then passes the token and that id to purchase verification.
 */
package home

import ai.photo.enhancer.photoclear.EntranceMainActivity
import app.billing.CreditRepository
import app.functional.AppContextProvider
import app.iap.IapRepo

@Suppress("KotlinConstantConditions")
private suspend fun updateUserCredits(activity: EntranceMainActivity) {
    val token =
        IapRepo.getInstance(activity).activePurchase?.purchaseToken ?: ""
    val longUserId = AppContextProvider.fetchUid(activity, token)
    CreditRepository.verifyPurchase(
        IapRepo.getInstance(activity).activePurchase?.purchaseToken ?: "",
        "",
        longUserId
    )
}
