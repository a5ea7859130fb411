package device

import android.view.View
import app.device.setDebouncedClickListener

/** Runs [action] on a click, ignoring further clicks within [delay] ms. */
fun View.debouncedClick(delay: Long = 600L, action: (View) -> Any?) {
    setDebouncedClickListener(delay) { action(it) }
}
