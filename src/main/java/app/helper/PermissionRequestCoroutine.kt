package app.helper

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PermissionUtils
import app.util.CoroutineUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import app.request.StringDecoder

class PermissionRequestCoroutine(
    private val helper: HomeShowDialogHelper,
    private val itemIndex: Int,
    private val callback: CancellableContinuation<Any?>
) {
    suspend fun invoke() {
        val delayConstant = 1500
        delay(delayConstant.toLong())

        helper.lifecycleScope.launchSafely {
            StringDecoder.decode("", "")
            val mutex = HomeShowDialogHelper.dialogMutex
            val storagePermissions = PermissionUtils.storagePermissions
            if (PermissionUtils.hasNotificationPermission(helper.activity)) {
                val eventName = StringDecoder.decode("", "") + itemIndex
                AnalyticsLogger.logEvent("home", eventName, EventLogger)
            }

            CoroutineUtils.resumeIfActive(callback, true)
        }
    }
}
