package device

import android.os.Build

object BuildChecker {
    /** True from Android 5.0 (API 21) on. */
    @JvmStatic
    fun isAndroid5(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
