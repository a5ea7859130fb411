/*
 * Waits in a coroutine for media permission, then opens the clear-settings launcher and logs any
 * failure it throws. The 60-second limit counts from startTime, not from invoke; if startTime is
 * already older, the loop stops after one check. The launcher opens only when the final check
 * passes.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.RClearSetting
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import kotlinx.coroutines.delay
import log.LogUtil
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import kotlinx.coroutines.CoroutineScope

class WaitPermissionAction(
    private val host: SelectPhotoBaseFragment<*>,
    private val activity: BaseActivity,
    private val startTime: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var deadline = startTime
        // Poll every 200 ms until the permission is granted or 60 s have passed
        while (!host.hasMediaPermission(activity)) {
            if (System.currentTimeMillis() - deadline > 60000L) {
                break
            }
            delay(200L)
        }
        if (host.hasMediaPermission(activity)) {
            try {
                RClearSetting.Launcher.start(activity, true)
            } catch (t: Throwable) {
                LogUtil.logError("hftsp", t)
            }
        }
        return Unit
    }
}
