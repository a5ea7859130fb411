/*
 * Receives cancel errors from the FCM helper and logs each through LogUtil.
 */
package ai.photo.enhancer.photoclear

import fcm.FCMHelper
import log.LogUtil

class CrashReportCallback : FCMHelper.FCMCallback {
    override fun onCancelError(throwable: Throwable) {
        LogUtil.logError("emacirm", throwable)
    }
}
