package analytics

import android.content.Context
import app.analytics.EventNames

/** Records that a screen offering the subscription was shown, by source and action code. */
object ScreenStats {
    @JvmStatic
    fun record(context: Context, source: Int, action: Int) = EventNames.logSubscribeShow(context, source, action)
}
