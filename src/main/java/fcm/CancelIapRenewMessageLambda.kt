/*
 * Wraps the renew-cancel call as a suspend function object that passes its stored activity and
 * listener to FCMHelper.cancelIapRenewRequest.
 */
package fcm

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.CrashReportCallback

class CancelIapRenewMessageLambda(
    private val activity: EntranceMainActivity,
    private val listener: CrashReportCallback
) {
    suspend operator fun invoke() {
        FCMHelper.cancelIapRenewRequest(activity, listener)
    }
}
