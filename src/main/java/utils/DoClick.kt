package utils

import android.view.View
import app.device.setDebouncedClickListener

/** A click listener that ignores repeated taps within [delay] milliseconds. */
fun View.doClick(delay: Long = 600L, action: (View) -> Unit) = setDebouncedClickListener(delay, false, action)
