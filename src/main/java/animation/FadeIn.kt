package animation

import android.view.View

/** Makes the view visible and fades it from transparent to opaque. */
fun View.fadeIn(duration: Long = 300L) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}
