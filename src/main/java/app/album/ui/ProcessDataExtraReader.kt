package app.album.ui

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import app.home.ProcessData

/** Typed read of the process data extra (API 33 and later). */
object ProcessDataExtraReader {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun read(intent: Intent): ProcessData? =
        intent.getParcelableExtra("bundle_key_process_data", ProcessData::class.java)
}
