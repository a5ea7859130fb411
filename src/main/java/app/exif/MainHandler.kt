/*
 * Holds one shared main-looper Handler so callers can post delayed work to the main thread without
 * creating their own.
 */
package app.exif

import android.os.Handler
import android.os.Looper

object MainHandler {
    // Handler bound to the main thread.
    val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler
    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = mainHandler.postDelayed(runnable, delayMillis)
}
