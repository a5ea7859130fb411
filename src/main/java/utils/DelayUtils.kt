package utils

import app.exif.MainHandler

/** Runs work later on the main thread (through the shared [MainHandler]). */
object DelayUtils {
    @JvmStatic
    fun runDelayed(task: Runnable, delayMillis: Long) {
        MainHandler.postDelayed(task, delayMillis)
    }
}
