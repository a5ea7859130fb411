package app.device

import android.view.View

/**
 * The debounced click listener in its compiled call form: [action] is a one-argument function
 * taking the view; [defaults] marks the arguments left to their defaults (bit 0 = delay,
 * bit 1 = global throttle).
 */
@Suppress("UNCHECKED_CAST")
fun setDebouncedClickListener(view: View, delay: Long, action: Any, defaults: Int) {
    val function = action as (View) -> Any?
    view.setDebouncedClickListener(if (defaults and 1 != 0) 600L else delay) { function(it) }
}

/**
 * The same listener set with the view passed first and the defaults for delay and throttle.
 */
fun setDebouncedClickListener(view: View, action: () -> Unit) {
    view.setDebouncedClickListener { action() }
}

/** The debounced click listener called with the view first and the click as [onClick]. */
fun setDebouncedClickListener(view: View, delay: Long = 600L, onClick: (View) -> Unit) =
    view.setDebouncedClickListener(delay) { onClick(it) }

/** The same compiled call form on a view receiver. */
fun View.setDebouncedClickListener(delay: Long, action: (View) -> Any?, defaults: Int) =
    setDebouncedClickListener(this, delay, action, defaults)
