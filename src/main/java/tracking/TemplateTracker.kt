package tracking

import app.analytics.EventLogger

/** Template (cover) events: an event id and the template's cover id, sent through the app's analytics logger. */
object TemplateTracker {
    @JvmStatic
    fun track(eventId: Int, coverId: String) = EventLogger.logEvent("template_$eventId", coverId)
}
