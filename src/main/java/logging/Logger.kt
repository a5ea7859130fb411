package logging

import android.util.Log

/** Error log for the app's helpers. */
class Logger private constructor() {
    fun error(t: Throwable) {
        Log.e("Logger", t.message, t)
    }

    fun error(msg: String) {
        Log.e("Logger", msg)
    }

    fun log(msg: String) {
        Log.d("Logger", msg)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /** A message about work done for [context]; the context adds nothing to the line. */
    fun log(msg: String, context: android.content.Context?) = log(msg)

    fun logError(t: Throwable) = error(t)

    fun logError(msg: String) = error(msg)

    fun logException(t: Throwable) = error(t)

    fun exception(t: Throwable) = error(t)

    companion object {
        private val INSTANCE = Logger()

        @JvmStatic
        fun debug(msg: String) = INSTANCE.log(msg)

        @JvmStatic
        fun debugWithTag(tag: String, msg: String) = INSTANCE.log(tag, msg)

        @JvmStatic
        fun getInstance(): Logger = INSTANCE

        @JvmStatic
        fun get(): Logger = INSTANCE

        @JvmStatic
        fun instance(): Logger = INSTANCE

        @JvmStatic
        fun e(msg: String) = INSTANCE.error(msg)

        @JvmStatic
        fun d(msg: String) = INSTANCE.log(msg)

        fun log(msg: String) = INSTANCE.log(msg)

        /** A caught failure with a line saying where it happened. */
        @JvmStatic
        fun log(t: Throwable, msg: String) {
            Log.e("Logger", msg, t)
        }

        fun logException(t: Throwable) = INSTANCE.logException(t)
    }
}
