/*
 * Small helpers for posting work to the main thread and splitting names at dots.
 */
@file:JvmName("StringExtKt")
package app.device

import android.os.Handler
import android.os.Looper

fun postOnMainDelayed(runnable: Runnable, delayMillis: Long) {
    Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis)
}

/**
 * Returns an empty string, not the whole text, when there is no dot; "a.b.c" gives "a".
 */
fun String.substringBeforeFirstDot() = indexOf('.').let {
    if (it >= 0) substring(0, it) else ""
}

/**
 * "photo.tar.gz" gives ".gz", "photo" gives an empty string, and "photo." gives just ".".
 */
fun String.getLastSegmentWithDot() = split(".").let {
    if (it.size > 1) "." + it.last() else ""
}
