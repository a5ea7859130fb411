/*
 * Sets spacing for the cells of a two-column grid: column 0 gets double spacing on its left and
 * column 1 double spacing on its right, with single spacing on the inner sides. Every row except
 * the first gets rowSpacing on top, and the values go to AppUtils.setRectByDirection together with
 * includeEdge.
 */
package app.photo.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

class GridSpacingItemDecoration(
    private val spacing: Int,
    private val rowSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // This assumes two columns, and position 3, for example, gives left = spacing, right =
        // 2*spacing and top = rowSpacing. A view with no adapter position (-1) counts as first row
        // and gets single spacing on both sides.
        val isFirstRow = position < 2
        val column = position % 2
        val left = if (column == 0) spacing * 2 else spacing
        val top = if (isFirstRow) 0 else rowSpacing
        val right = if (column == 1) spacing * 2 else spacing
        AppUtils.setRectByDirection(outRect, includeEdge, left, top, right)
    }
}
