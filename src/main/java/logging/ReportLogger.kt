package logging

import app.analytics.EventLogger

/** The AI editor's credit and reward-video events, logged under the editor's category. */
object ReportLogger {
    private const val CATEGORY = "brarelor"

    @JvmStatic
    fun logSimpleEvent(event: String) = EventLogger.logEvent(CATEGORY, event)

    @JvmStatic
    fun logTimedEvent(event: String) = EventLogger.logEvent(CATEGORY, event)

    /** The event with its parameter value appended to the name. */
    @JvmStatic
    fun logEventWithParam(event: String, param: String) = EventLogger.logEvent(CATEGORY, "${event}_$param")
}
