/*
 * Switches a pending hide on a host view. setHidden(true) posts the given task to the host.
 * setHidden(false) removes any pending post of that same task and resets contentView's bottom
 * margin to 0.
 */
package app.home

import android.view.View
import android.widget.FrameLayout
import com.applovin.impl.M3_2

class ViewHideHelper {
    val hostView: View
    val task: M3_2
    val contentView: View

    constructor(
        hostView: View,
        task: M3_2,
        contentView: View
    ) {
        this.hostView = hostView
        this.task = task
        this.contentView = contentView
    }

    fun setHidden(
        hidden: Boolean,
    ) {
        val runnable = task
        val host = hostView
        if (hidden) {
            host.post(runnable)
        } else {
            host.removeCallbacks(runnable)
            val view = contentView
            // contentView must have FrameLayout params, or this cast throws.
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = 0
            // Assigning layoutParams again makes the view request a layout with the new margin.
            view.layoutParams = layoutParams
        }
    }
}
