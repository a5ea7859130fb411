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

/** The same for click actions typed more loosely; their result is ignored. */
@JvmName("setDebouncedClickAction")
fun View.setDebouncedClickListener(delay: Long = 600L, globalThrottle: Boolean = false, action: (View) -> Any?) {
    setTag(2131363658, delay)
    setOnClickListener(DebouncedClickListener(globalThrottle, this) { view -> action(view) })
}

fun View.setThrottledClickListener(delay: Long = 600L, listener: (View) -> Unit) =
    setDebouncedClickListener(delay, false, listener)

fun View.setOnThrottledClickListener(delay: Long = 600L, listener: (View) -> Unit) =
    setDebouncedClickListener(delay, false, listener)

fun View.onSingleClick(delay: Long = 600L, action: (View) -> Unit) =
    setDebouncedClickListener(delay, false, action)

/** A window and the handler, without the global-throttle flag. */
fun View.setDebouncedClickListener(delay: Long, onClick: (View) -> Unit) =
    setDebouncedClickListener(delay, false, onClick)

/** The handler under the other names call sites give it; the first one given is used. */
fun View.setDebouncedClickListener(
    onClick: ((View) -> Any?)? = null,
    block: ((View) -> Any?)? = null,
    handler: ((View) -> Any?)? = null,
    callback: ((View) -> Any?)? = null,
    listener: ((View) -> Any?)? = null,
    clickAction: ((View) -> Any?)? = null,
    actionListener: ((View) -> Any?)? = null,
) {
    val action = onClick ?: block ?: handler ?: callback ?: listener ?: clickAction ?: actionListener ?: return
    setDebouncedClickListener(600L, false, action)
}
