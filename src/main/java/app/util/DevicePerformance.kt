/*
 * Ranks the device by its total RAM in whole gigabytes, and gives -1 when the activity service is
 * missing or reports no memory.
 */
package app.util

import android.app.ActivityManager
import android.content.Context

/** The device's performance level by its total memory: 0 low, 1 middle, 2 high, -1 unknown. */
object DevicePerformance {
    @JvmStatic
    fun getLevel(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return -1
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        // Integer division rounds down, so 7.8 GB of RAM gives 7 and level 1.
        val gb = info.totalMem / (1024L * 1024L * 1024L)
        return when {
            info.totalMem <= 0L -> -1
            gb < 4 -> 0
            gb < 8 -> 1
            else -> 2
        }
    }

    @JvmStatic
    fun level(context: Context): Int = getLevel(context)
}
