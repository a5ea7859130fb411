package app.device

import android.view.View

/**
 * The debounced click listener in its compiled call form: [defaults] marks the arguments left to
 * their defaults (bit 0 = delay, bit 1 = global throttle).
 */
fun setDebouncedClickListener(view: View, delay: Long, action: (View) -> Any?, defaults: Int) {
    view.setDebouncedClickListener(if (defaults and 1 != 0) 600L else delay) { action(it) }
}
