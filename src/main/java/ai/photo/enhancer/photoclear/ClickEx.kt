package ai.photo.enhancer.photoclear

import android.view.View
import app.device.setDebouncedClickListener

/** Sets a click action that runs at most once per [interval] milliseconds. */
fun View.clickEx(interval: Long = 600L, action: (View) -> Unit) =
    setDebouncedClickListener(interval, false, action)
