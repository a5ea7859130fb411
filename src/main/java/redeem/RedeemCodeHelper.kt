package redeem

import android.app.Activity
import app.photo.ui2.RedeemCodeHandleCoroutine
import app.photo.ui2.RedeemRequestBuilder
import kotlinx.coroutines.launch

/**
 * Redeems a promotion code (saved from an earlier launch, or typed in the feedback input): the
 * redeem handler asks the account server for the code's credits, then stores the outcome.
 */
object RedeemCodeHelper {
    @JvmStatic
    fun redeem(activity: Activity, code: String) {
        RedeemRequestBuilder.scope.launch {
            RedeemCodeHandleCoroutine(activity, code, null, null, null).handleRedeemCode()
        }
    }
}
