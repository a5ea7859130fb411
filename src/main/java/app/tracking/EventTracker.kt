package app.tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import log.Logger

/**
 * Sends analytics events to Firebase Analytics. A failing analytics backend never reaches the
 * caller.
 */
object EventTracker {

    /** Logs [eventName] with [bundle]; [verbose] also writes it to the debug log. */
    fun track(context: Context, eventName: String, bundle: Bundle?, verbose: Boolean) {
        if (eventName.isEmpty()) return
        if (verbose) Logger.logWithTag("EventTracker", "$eventName $bundle")
        runCatching { FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle) }
    }

    fun logBundleEvent(context: Context, eventName: String, bundle: Bundle?, verbose: Boolean) =
        track(context, eventName, bundle, verbose)

    /** Logs [eventName] with one string parameter; an empty [key] sends the event without it. */
    fun trackEvent(context: Context, eventName: String, key: String, value: String) {
        val bundle = Bundle()
        if (key.isNotEmpty()) bundle.putString(key, value)
        track(context, eventName, bundle, true)
    }

    fun logEvent(context: Context, eventName: String, key: String, value: String) =
        trackEvent(context, eventName, key, value)
}
