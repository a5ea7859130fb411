package app.device

import android.view.View

/**
 * The same, in call form with the view first, for callers that name the action block; block is a
 * one-argument function that takes the view.
 */
@Suppress("UNCHECKED_CAST")
fun setDebouncedClickListener(view: View, block: Function1<*, *>) {
    val function = block as (View) -> Any?
    view.setDebouncedClickListener(action = { function(it) })
}
