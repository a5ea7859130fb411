package app.result.ui

import app.core.AppHolder
import app.util.DevicePerformance

/** Device class checks for the result screens' effects (ResultOptionsDialog skips full screen on low-end devices). */
object HardwareAccel {
    /** The lowest memory class of DevicePerformance (level 0). */
    val isLowEndDevice: Boolean
        get() = DevicePerformance.getLevel(AppHolder.get()) == 0
}
