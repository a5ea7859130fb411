/*
 * Pushes the close button down by the gap between view's top and targetTop when view sits above
 * targetTop. For example, targetTop 96 and view.top 40 give topMargin 56, and a view.top of 96 or
 * more changes nothing.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import android.view.View
import android.view.ViewGroup

class ViewTopMarginUpdater(
    private val view: View,
    private val targetTop: Int,
    private val activity: AvatarResultActivity
) : Runnable {
    override fun run() {
        if (view.top < targetTop) {
            val closeView = activity.closeButton
            if (closeView != null) {
                val lp = closeView.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = targetTop - view.top
                // Assigning layoutParams back requests a new layout, so the new margin takes
                // effect.
                closeView.layoutParams = lp
            }
        }
    }
}
