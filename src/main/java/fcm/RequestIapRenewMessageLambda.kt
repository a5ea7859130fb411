/*
 * Wraps the renew-registration call as a suspend function object that passes its stored activity
 * and listener to FCMHelper.delayIapRenewRequest.
 */
package fcm

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.ErrorLogCallback

class RequestIapRenewMessageLambda(
    private val activity: EntranceMainActivity,
    private val listener: ErrorLogCallback
) {
    suspend operator fun invoke() {
        FCMHelper.delayIapRenewRequest(activity, listener)
    }
}
