/*
 * Logs the avatar image click analytics event, then asks the activity's view model to schedule a
 * refresh.
 */
package ai.photo.enhancer.photoclear.avatar.a_select

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class AvatarImgClickLogger(private val activity: MelvoNorPhotoActivity) {
    suspend fun run() {
        EventLogger.logEvent("avatar", "a_avatar_img_click", AnalyticsLogger.debugEnabled)
        activity.getViewModel().scheduleRefresh()
    }
}
