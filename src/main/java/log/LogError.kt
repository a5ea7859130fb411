package log

import android.util.Log

/** Logs [throwable] as an error under [tag]. */
fun logError(tag: String, throwable: Throwable) {
    Log.e(tag, throwable.message, throwable)
}
