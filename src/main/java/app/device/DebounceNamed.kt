package app.device

import android.view.View

/** The debounced click listener with its defaults, for callers that name the action clickAction. */
fun View.setDebouncedClickListener(clickAction: (View) -> Unit) = setDebouncedClickListener(action = clickAction)

/** The same, in call form with the view first, for callers that name the action block. */
fun setDebouncedClickListener(view: View, block: (View) -> Unit) = view.setDebouncedClickListener(action = block)
