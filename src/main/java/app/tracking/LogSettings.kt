package app.tracking

import app.avatar.repo.AnalyticsLogger

/** The event flag callers pass along with each event. */
object LogSettings {
    val debugEnabled: Boolean get() = AnalyticsLogger.eventFlag
}
