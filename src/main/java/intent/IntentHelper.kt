package intent

import android.content.Intent
import app.album.ui.ProcessTypes

/** The example screens' enhance type: carried in the album's process-type extra, told apart by ProcessTypes. */
object IntentHelper {
    private const val EXTRA_PROCESS_TYPE = "extra_data_process_type"

    fun readEnhanceType(intent: Intent?): Int = intent?.getIntExtra(EXTRA_PROCESS_TYPE, 1023341) ?: 1023341
    fun writeEnhanceType(intent: Intent, enhanceType: Int) {
        intent.putExtra(EXTRA_PROCESS_TYPE, enhanceType)
    }

    fun isEnhance(type: Int): Boolean = ProcessTypes.isEnhance(type)
    fun isColorize(type: Int): Boolean = ProcessTypes.isColorize(type)
    fun isBeautify(type: Int): Boolean = ProcessTypes.isBeautify(type)
    /** The cartoon styles are the AI filter type. */
    fun isCartoon(type: Int): Boolean = ProcessTypes.isFilter(type)
}
