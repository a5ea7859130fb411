package app.ui.callbacks

import android.content.Context
import app.billing.CreditRepository
import app.net2.ApiResult

/**
 * Reports purchases to the app's server, which grants what was bought (video times, credits).
 * Nothing is granted here: without the server's answer a purchase stays unconfirmed.
 */
object BrareLorModifyDescriptionDialog {

    /** The server's answer for a confirmed purchase: the caller shows the purchase message. */
    const val RESULT_CONFIRMED = -3

    /** No answer from the server: the caller offers to send the purchase again. */
    const val RESULT_RETRY = -1

    @JvmStatic
    suspend fun syncPurchase(productId: String, orderId: String) {
        CreditRepository.verifyPurchase(orderId, productId)
    }

    @JvmStatic
    suspend fun saveDescription(productId: String, orderId: String) = syncPurchase(productId, orderId)

    /**
     * Sends the video purchase of [deviceId] to the server; RESULT_CONFIRMED once the server
     * accepted it, RESULT_RETRY otherwise.
     */
    @JvmStatic
    suspend fun postUpdateVideoTimes(
        context: Context,
        deviceId: String,
        productId: String,
        purchaseToken: String,
        kind: Int
    ): Int = when (CreditRepository.verifyPurchase(purchaseToken, productId)) {
        is ApiResult.Success -> RESULT_CONFIRMED
        else -> RESULT_RETRY
    }
}
