/*
 * Writes a caught exception, with its message and stack trace, to the error log through one shared
 * instance.
 */
package app.bitmap.util

import android.util.Log

/** Writes caught exceptions to the log. */
class Logger private constructor() {
    fun logException(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    companion object {
        private const val TAG = "Logger"
        private val instance = Logger()

        @JvmStatic
        fun getInstance(): Logger = instance
    }
}
