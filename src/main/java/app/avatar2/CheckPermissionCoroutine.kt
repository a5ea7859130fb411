/*
 * Waits in a coroutine for notification permission, then opens RClearSetting with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the avatar screen with result 400; on timeout it returns
 * without doing anything.
 */
package app.avatar2

import ai.photo.enhancer.photoclear.RClearSetting
import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import android.content.Intent
import app.device.PermissionUtils
import kotlinx.coroutines.delay
import log.LogUtil

// Polls every 500 ms for up to 60 s until the permission is granted
suspend fun checkPermissionCoroutine(activity: AvatarProcessActivity): Unit {
    var startTime = System.currentTimeMillis()
    while (true) {
        val permissions = PermissionUtils.storagePermissions
        // The check comes before the delay, so an already granted permission exits at once;
        // elapsed time is wall-clock, so a loop started at t=0 last polls near 60000 ms.
        if (PermissionUtils.hasNotificationPermission(activity) || System.currentTimeMillis() - startTime > 60000L) {
            break
        }
        delay(500)
    }
    // Checked again because the loop also exits on timeout.
    if (PermissionUtils.hasNotificationPermission(activity)) {
        val defaultFrom = AvatarProcessActivity.DEFAULT_FROM
        try {
            val intent = Intent(activity, RClearSetting::class.java)
            val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(flags)
            activity.startActivity(intent)
        } catch(e: Throwable) {
            LogUtil.logError("aparta", e)
        }

        activity.finishWithResult(400)
    }
}
