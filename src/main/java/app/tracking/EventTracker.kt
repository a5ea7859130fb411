package app.tracking

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends one analytics event with its bundle to Firebase Analytics. The flag asks for a log line
 * as well; a tracker that can't start (no Firebase app) drops the event.
 */
object EventTracker {
    private const val TAG = "EventTracker"

    @JvmStatic
    fun track(context: Context, name: String, bundle: Bundle, log: Boolean) {
        if (log) Log.d(TAG, "$name $bundle")
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
        } catch (t: Throwable) {
            Log.w(TAG, "event $name dropped: ${t.message}")
        }
    }

    @JvmStatic
    fun logEvent(context: Context, name: String, bundle: Bundle, log: Boolean) = track(context, name, bundle, log)

    /** An event with at most one string parameter; an empty key sends the name alone. */
    @JvmStatic
    fun logEvent(context: Context, name: String, key: String = "", value: String = "") =
        track(context, name, Bundle().apply { if (key.isNotEmpty()) putString(key, value) }, true)

    @JvmStatic
    fun logBundle(context: Context, name: String, bundle: Bundle, log: Boolean) = track(context, name, bundle, log)

    /** A funnel step: the event name alone. */
    @JvmStatic
    fun log(context: Context, name: String) = logEvent(context, name)

    @JvmStatic
    fun logBundleEvent(context: Context, name: String, bundle: Bundle, log: Boolean) = track(context, name, bundle, log)
}
