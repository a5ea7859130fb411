/*
 * Linear layout manager that allows scrolling only while scrollEnabled is true and the orientation
 * itself permits that direction.
 */
package ai.photo.enhancer.photoclear.newprogress.a_newmain.helper

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class ToggleScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Starts false, so a new list cannot scroll until enabled.
     */
    var scrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled && super.canScrollHorizontally()
    }
}
