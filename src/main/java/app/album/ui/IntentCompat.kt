package app.album.ui

import android.content.Intent
import app.home.ProcessData

/** Reads the process data a screen was started with. */
object IntentCompat {
    @JvmStatic
    fun getProcessData(intent: Intent?): ProcessData? = ProcessTypes.getProcessData(intent)

    @JvmStatic
    fun readProcessData(intent: Intent?): ProcessData? = getProcessData(intent)
}
