package utils

import android.os.Handler
import android.os.Looper

/** Runs work later on the main thread. */
object DelayUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
