package ai.photo.enhancer.photoclear

import android.view.View
import app.device.setDebouncedClickListener

/** Sets a click action that runs at most once per [interval] milliseconds. */
fun View.clickEx(interval: Long = 600L, action: (View) -> Unit) =
    setDebouncedClickListener(interval, false, action)

/** clickEx under the name the paywalls use. */
fun View.click(interval: Long = 600L, action: (View) -> Unit) = clickEx(interval, action)
