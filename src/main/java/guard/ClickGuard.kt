package guard

import android.app.Activity
import android.os.SystemClock

/** The fast-click guard: a tap within 600 ms of the last accepted one is reported as fast. */
object ClickGuard {
    private var lastClickTime = 0L

    fun isFastClick(activity: Activity): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 600L) return true
        lastClickTime = now
        return false
    }
}
