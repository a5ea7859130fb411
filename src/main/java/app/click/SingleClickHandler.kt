package app.click

import android.view.View
import app.device.setDebouncedClickListener

/** The debounced click listener in its compiled call form, under the name the panels use. */
object SingleClickHandler {
    fun setOnClick(view: View, delay: Long, action: Any, defaults: Int) =
        setDebouncedClickListener(view, delay, action, defaults)
}
