package ai.photo.enhancer.photoclear

import android.app.Activity
import android.view.View
import app.device.setDebouncedClickListener

/** Binds a debounced click on the view [id] of [activity]; a layout without the view binds nothing. */
object ClickBinder {
    fun bindClick(activity: Activity, id: Int, action: () -> Unit) {
        activity.findViewById<View>(id)?.setDebouncedClickListener { _: View -> action() }
    }
}
