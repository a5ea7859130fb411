/*
 * Forwards analytics calls to EventLogger; logEvent, log and send are interchangeable and pass the
 * category, event and extra through unchanged.
 */
package analytics

import ai.photo.enhancer.photoclear.base.ProApplication
import app.analytics.EventLogger

/** Older entry to the analytics singleton; every call goes to EventLogger. */
object Analytics {
    val app: ProApplication? get() = EventLogger.application

    /**
     * JvmOverloads gives Java callers a two-argument form that passes a null extra.
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(category: String, event: String, extra: Any? = null) = EventLogger.logEvent(category, event, extra)

    @JvmStatic
    @JvmOverloads
    fun log(category: String, event: String, extra: Any? = null) = EventLogger.logEvent(category, event, extra)

    @JvmStatic
    @JvmOverloads
    fun send(category: String, event: String, extra: Any? = null) = EventLogger.logEvent(category, event, extra)
}
