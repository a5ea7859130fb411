package app.album.ui

import android.content.Intent
import app.home.ProcessData

/** Reads the typed process-data extra, the way Android 13 and later want it read. */
object ProcessDataExtraReader {
    fun read(intent: Intent): ProcessData? =
        androidx.core.content.IntentCompat.getParcelableExtra(intent, "bundle_key_process_data", ProcessData::class.java)
}
