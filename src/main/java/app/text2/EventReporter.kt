package app.text2

import app.analytics.EventLogger

/** Credits-screen analytics: an event alone, or with a detail appended ("credits_active_click_ad"). */
object EventReporter {
    fun logSimple(event: String) = EventLogger.logEvent("credits", event)

    fun logDetail(event: String, detail: String) = EventLogger.logEvent("credits", event + "_" + detail)
}
