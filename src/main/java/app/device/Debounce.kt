package app.device

import android.view.View

/**
 * Shared by every listener in global mode; a plain var, so it is only consistent when clicks
 * arrive on the main thread.
 */
internal var lastClickTime = 0L// 记录上次点击的时间

/**
 * Example: with delay 600, clicks at 1000 and 1500 run only the first; a click at 1601 runs.
 */
fun View.setDebouncedClickListener(delay: Long = 600L, globalThrottle: Boolean = false, action: (View) -> Unit) {
    setTag(2131363658, delay)
    setOnClickListener(DebouncedClickListener(globalThrottle, this, action))
}

fun View.setThrottledClickListener(delay: Long = 600L, listener: (View) -> Unit) =
    setDebouncedClickListener(delay, false, listener)

fun View.setOnThrottledClickListener(delay: Long = 600L, listener: (View) -> Unit) =
    setDebouncedClickListener(delay, false, listener)

fun View.onSingleClick(delay: Long = 600L, action: (View) -> Unit) =
    setDebouncedClickListener(delay, false, action)
