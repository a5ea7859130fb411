package app.memory

import android.app.ActivityManager
import android.content.Context
import base.AppContext

/** The device's total RAM, read once from the ActivityManager; 0 when it cannot be read. */
class MemoryInfo private constructor() {
    private var totalMemory: Long = -1L

    fun totalRam(): Long = getTotalMemory()

    /** Total RAM in bytes (0 if unknown). */
    fun getTotalMemory(): Long {
        if (totalMemory < 0L) {
            val context = AppContext.context ?: return 0L
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
            val info = ActivityManager.MemoryInfo()
            am.getMemoryInfo(info)
            totalMemory = info.totalMem.coerceAtLeast(0L)
        }
        return totalMemory
    }

    companion object {
        private val INSTANCE = MemoryInfo()

        @JvmStatic
        fun getInstance(): MemoryInfo = INSTANCE

        @JvmStatic
        fun get(): MemoryInfo = INSTANCE
    }
}
