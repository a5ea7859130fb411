/*
 * Gives each list row offsets through AppUtils.setRectByDirection, mirrored when reversed is true.
 */
package avatar.queue

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

class GridSpacingDecoration(
    val typeTwoSpacing: Int,
    val spacing: Int,
    val reversed: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemViewType = parent.getChildViewHolder(view).itemViewType
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val spacing = this.spacing
        // Type-2 rows get the smaller value in the first slot. The row at adapter position 0 gets
        // 0 in the second slot. The third slot is always spacing.
        AppUtils.setRectByDirection(
            outRect, this.reversed,
            if (itemViewType == 2) this.typeTwoSpacing else spacing,
            if (childAdapterPosition == 0) 0 else spacing,
            spacing
        )
    }
}
