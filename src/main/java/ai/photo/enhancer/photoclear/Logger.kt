package ai.photo.enhancer.photoclear

import android.util.Log

/** Writes caught exceptions to the log under the caller's tag. */
object Logger {
    fun logException(tag: String, e: Throwable) {
        Log.e(tag, e.message, e)
    }

    fun e(tag: String, e: Throwable) {
        Log.e(tag, e.message, e)
    }
}
