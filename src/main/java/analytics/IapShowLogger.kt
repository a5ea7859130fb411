package analytics

import android.content.Context
import app.analytics.EventNames

/** Logs that a paywall was shown, as source_action_offerflag (see EventNames.logSubscribeShow). */
object IapShowLogger {
    @JvmStatic
    fun logShow(context: Context, source: Int, action: Int) = EventNames.logSubscribeShow(context, source, action)
}
