package logging

import android.util.Log

/** Error log for the app's helpers. */
class Logger private constructor() {
    fun error(t: Throwable) {
        Log.e("Logger", t.message, t)
    }

    companion object {
        private val INSTANCE = Logger()

        @JvmStatic
        fun getInstance(): Logger = INSTANCE
    }
}
