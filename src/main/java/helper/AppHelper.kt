package helper

import android.os.Build

object AppHelper {
    /** True on devices whose main instruction set is the old 32-bit ARMv6 one (armeabi). */
    fun isArmV6(): Boolean = Build.SUPPORTED_ABIS.firstOrNull() == "armeabi"
}
