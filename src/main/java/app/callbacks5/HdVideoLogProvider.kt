/*
 * Acts as a producer: mode 0 returns a static call's result, and any other mode logs an HD video
 * wrong-close event and returns Unit.
 */
package app.callbacks5

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import kotlin.Unit as UnitResult
import app.lambdas.Producer

import com.inmobi.media.l4_2

class HdVideoLogProvider(val mode: Int) : Producer {
    override fun invoke(): Any? = when (mode) {
        0 -> l4_2.a()
        else -> {
            EventLogger.logEvent("hdvideo", "a_hdvideo_wrong_close", AnalyticsLogger.NONE)
            UnitResult
        }
    }
}
