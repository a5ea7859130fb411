package clock

import android.content.Context

/**
 * Strictly increasing millisecond timestamps shared by the whole process. The last* fields are one
 * shared value under several names; callers read and bump it themselves or call next().
 */
object MonotonicClock {
    @Volatile
    private var lastValue: Long = 0L

    var lastTime: Long
        get() = lastValue
        set(value) { lastValue = value }
    var lastTimeMillis: Long
        get() = lastValue
        set(value) { lastValue = value }
    var lastTimestamp: Long
        get() = lastValue
        set(value) { lastValue = value }
    var lastMillis: Long
        get() = lastValue
        set(value) { lastValue = value }
    var last: Long
        get() = lastValue
        set(value) { lastValue = value }

    /** Wall time, bumped by one when it would not exceed the last value. */
    @JvmStatic
    @Synchronized
    fun next(): Long {
        val now = System.currentTimeMillis()
        lastValue = if (now > lastValue) now else lastValue + 1
        return lastValue
    }

    @JvmStatic fun nextTimestamp(): Long = next()
    @JvmStatic fun nextTime(): Long = next()
    @JvmStatic fun timestampNow(): Long = next()
    @JvmStatic fun nextMonotonicTimestampMillis(): Long = next()
    @JvmStatic fun now(): Long = next()
    /** [now] read as a property, as the ad slots do. */
    val now: Long @JvmName("nowValue") get() = next()
    @JvmStatic fun currentTimeMillis(): Long = next()
    @JvmStatic fun getCurrentTime(): Long = next()
    @JvmStatic fun getMonotonicTimeMillis(): Long = next()

    /** True when the wall clock has gone back behind the last timestamp handed out. */
    @JvmStatic
    fun isStale(context: Context): Boolean = System.currentTimeMillis() < lastValue

    @JvmStatic
    fun shouldClearRequests(context: Context): Boolean = isStale(context)
}
