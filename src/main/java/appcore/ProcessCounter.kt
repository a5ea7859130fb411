package appcore

import android.content.Context

/** Count of finished runs of a subscriber, cached here and stored under COUNT_KEY. */
class ProcessCounter private constructor(val context: Context) {
    var count: Int = 0
    /** Finished runs of a subscriber per feature (the enhance result page), stored under the KEY_* keys. */
    var enhanceCount: Int = 0
    var descratchCount: Int = 0
    var restoreCount: Int = 0
    var clarityCount: Int = 0
    var beautifyCount: Int = 0
    var colorizeCount: Int = 0

    companion object {
        const val COUNT_KEY = "pi_vip_process_count"
        const val KEY_ENHANCE = "pi_vip_process_count_enhance"
        const val KEY_DESCRATCH = "pi_vip_process_count_descratch"
        const val KEY_RESTORE = "pi_vip_process_count_restore"
        const val KEY_CLARITY = "pi_vip_process_count_clarity"
        const val KEY_BEAUTIFY = "pi_vip_process_count_beautify"

        @Volatile
        private var instance: ProcessCounter? = null

        fun get(context: Context): ProcessCounter =
            instance ?: synchronized(this) {
                instance ?: ProcessCounter(context.applicationContext).also { instance = it }
            }
    }
}
