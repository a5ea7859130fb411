package i

import android.content.Context

/**
 * The shared banner's lifecycle on the older screens: the screen that holds it reports its own
 * start, resume and destroy. No ad network is linked, so no banner is ever loaded into it.
 */
class AdLifecycle private constructor() {
    var started = false
        private set
    var resumed = false
        private set

    fun onStart() { started = true }
    fun onResume() { resumed = true }
    fun onDestroy() {
        started = false
        resumed = false
    }

    companion object {
        private val instance = AdLifecycle()

        @JvmStatic
        fun getInstance(context: Context): AdLifecycle = instance
    }
}
