package util

import android.view.View
import app.device.setDebouncedClickListener

/** Click helpers for screens that must not react to a quick second tap. */
object ClickUtils {
    /** Runs [action] on a click of [view], dropping taps that follow within the debounce time. */
    @JvmStatic
    fun setOnSafeClick(view: View?, action: (View) -> Unit) {
        if (view == null) return
        setDebouncedClickListener(view, 600L, action)
    }

    /** Runs [action] on a click of [view], with the same guard against a quick second tap. */
    @JvmStatic
    fun click(view: View?, action: (View) -> Unit) = setOnSafeClick(view, action)
}
