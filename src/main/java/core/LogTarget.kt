package core

import app.avatar.repo.AnalyticsLogger

/** Where an event goes: DEFAULT is the analytics logger's own flag. */
object LogTarget {
    val DEFAULT: Boolean get() = AnalyticsLogger.eventFlag
}
