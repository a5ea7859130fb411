package filterui

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(
    context: Context,
) : LinearSmoothScroller(context) {
    /**
     * -1 is SNAP_TO_START, so the target item lines up with the top edge.
     */
    override fun getVerticalSnapPreference(): Int = -1
}
