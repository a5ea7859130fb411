/*
 * Adds offsets by view type: type 12 gets only a top gap, and types 14, 18 and 19 get equal side
 * gaps plus a top gap.
 */
package app.filters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    private val topSpacing: Int,
    private val sideSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Other view types keep the zero offsets set by the base call.
        super.getItemOffsets(outRect, view, parent, state)
        val viewType = parent.getChildViewHolder(view).itemViewType

        if (viewType == 12) {
            outRect.set(0, topSpacing, 0, 0)
        } else if (viewType == 14 || viewType == 18 || viewType == 19) {
            outRect.set(sideSpacing, verticalSpacing, sideSpacing, 0)
        }
    }
}
