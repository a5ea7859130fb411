/*
 * A function object whose work is chosen by kind. Kind 0 opens the photo picker on a
 * FilterResultActivity and logs two reselect events. Any other kind passes target to
 * com.inmobi.media.U_2.c and returns its result. The target must match the type its kind expects,
 * or the cast throws.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class ReselectAction(
    private val target: Any,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as FilterResultActivity
                activity.openPhotoPicker(null)
                EventLogger.logEvent("filters", "a_filters_checking_reselect_view", AnalyticsLogger.NONE)
                EventLogger.logEvent("filters", "a_filters_checking_reselect_all", AnalyticsLogger.NONE)
                Unit
            }
            else -> {
                com.inmobi.media.U_2.c(target as com.inmobi.media.U_2)
            }
        }
    }
}
