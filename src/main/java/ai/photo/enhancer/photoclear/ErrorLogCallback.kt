/*
 * Receives request errors from the FCM helper and logs each through LogUtil.
 */
package ai.photo.enhancer.photoclear

import fcm.FCMHelper
import log.LogUtil

class ErrorLogCallback : FCMHelper.FCMCallback {
    override fun onRequestError(throwable: Throwable) {
        LogUtil.logError("emamnrir", throwable)
    }
}
