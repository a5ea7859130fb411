package ui

import android.view.View
import app.device.setDebouncedClickListener

/** A click listener that ignores repeated taps within the debounce window. */
fun View.safeClick(onClick: () -> Unit) = setDebouncedClickListener { onClick() }
