package intentdata

import android.content.Intent

/** Reads what a result screen's intent says about how the screen opens. */
object ResultIntentReader {
    /** Whether the screen opens on a finished result and skips its loading intro. */
    @JvmStatic
    fun read(intent: Intent): Boolean = intent.getBooleanExtra("eb_sl", false)
}
