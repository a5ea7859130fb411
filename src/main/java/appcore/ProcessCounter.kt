package appcore

import android.content.Context

/** Count of finished runs of a subscriber, cached here and stored under COUNT_KEY. */
class ProcessCounter private constructor(val context: Context) {
    var count: Int = 0

    companion object {
        const val COUNT_KEY = "pi_vip_process_count"

        @Volatile
        private var instance: ProcessCounter? = null

        fun get(context: Context): ProcessCounter =
            instance ?: synchronized(this) {
                instance ?: ProcessCounter(context.applicationContext).also { instance = it }
            }
    }
}
