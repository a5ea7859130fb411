/*
 * Carries out one of three actions picked by `type` when invoked, returning Unit after logging a
 * pro video event, a new `AvatarDataStore`, or the result of `R9_2.b()`.
 */
package app.photo.ui2

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AvatarDataStore
import base.AppContext
import com.inmobi.media.R9_2
import kotlin.Function0

class ProVideoAction(
    private val type: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (type) {
            0 -> EventLogger.logEvent("face", "a_video_pro", AnalyticsLogger.debugEnabled)
            // The `!!` throws when the app context has not been set.
            1 -> return AvatarDataStore(AppContext.appContext!!)
            else -> return R9_2.b()
        }
        return Unit
    }
}
