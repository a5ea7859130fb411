package ai.photo.enhancer.photoclear

import android.view.View
import app.device.setDebouncedClickListener

/** A click on [view] that runs [action] at most once each [interval] ms (the app's debounce when 0). */
object ClickThrottle {
    fun setOnThrottledClick(view: View?, interval: Long, globalThrottle: Boolean, action: (View) -> Unit, defaults: Int) {
        view ?: return
        val delay = if (interval > 0) interval else 600L
        view.setDebouncedClickListener(delay, globalThrottle) { v: View -> action(v) }
    }
}
