/*
 * Suspends until storage permission is granted or sixty seconds have passed since startTime. Only
 * when the permission is granted does it start the settings launcher, logging any failure.
 */
package app.helper

import ai.photo.enhancer.photoclear.RClearSetting
import android.app.Activity
import app.device.PermissionUtils
import app.request.StringDecoder
import kotlinx.coroutines.delay
import log.LogUtil

suspend fun waitPermission(activity: Activity, startTime: Long, helper: LifecycleHelper) {
    // Poll every 200 ms for up to 60 s until the permission is granted.
    while (!PermissionUtils.hasStoragePermissions(activity) && System.currentTimeMillis() - startTime <= 60000) {
        delay(200L)
    }

    // Checks again after the loop, so a timeout without permission ends silently and launches
    // nothing.
    if (PermissionUtils.hasStoragePermissions(activity)) {
        try {
            RClearSetting.Launcher.start(activity, true)
        } catch (e: Throwable) {
            LogUtil.logError(StringDecoder.decode("O2Yyc3A=", "2KTf5IgD"), e)
        }
    }

}
