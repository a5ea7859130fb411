/*
 * Every entry point goes through track, which builds a Bundle and passes it, with the event name
 * and false, to the app-level tracker. report, trackEvent and logEvent differ from track only in
 * name. sendEvent always sends no label and no value.
 */
package tracking

import android.content.Context
import android.os.Bundle

/** Named events with an optional label and value, sent through [app.tracking.EventTracker]. */
object EventTracker {
    @JvmStatic
    @JvmOverloads
    fun track(context: Context, name: String, label: String = "", value: String = "") {
        val bundle = Bundle()
        // An empty label or value is left out of the bundle rather than sent as an empty string,
        // so with the defaults the bundle is empty.
        if (label.isNotEmpty()) bundle.putString("label", label)
        if (value.isNotEmpty()) bundle.putString("value", value)
        app.tracking.EventTracker.track(context, name, bundle, false)
    }

    @JvmStatic
    @JvmOverloads
    fun report(context: Context, name: String, label: String = "", value: String = "") = track(context, name, label, value)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(context: Context, name: String, label: String = "", value: String = "") = track(context, name, label, value)

    @JvmStatic
    @JvmOverloads
    fun logEvent(context: Context, name: String, label: String = "", value: String = "") = track(context, name, label, value)

    @JvmStatic
    fun sendEvent(context: Context, name: String) = track(context, name)
}
