package app.hashtable

import java.util.TimeZone

/** Day numbers counted from the epoch in the device's time zone, and where each day starts. */
object DayUtils {
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    @JvmStatic
    fun currentDay(): Int {
        val now = System.currentTimeMillis()
        return ((now + TimeZone.getDefault().getOffset(now)) / DAY_MS).toInt()
    }

    @JvmStatic
    fun dayStartMillis(day: Int): Long {
        val utcStart = day * DAY_MS
        return utcStart - TimeZone.getDefault().getOffset(utcStart)
    }
}
