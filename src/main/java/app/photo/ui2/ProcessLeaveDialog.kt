package app.photo.ui2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The video grid's item gap (VideoListFragment adds it with 16 dp): the two columns are [spacing]
 * apart and rows are [spacing] apart; full-width rows such as the header get no offsets.
 */
class ProcessLeaveDialog(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        if (params.spanSize != 1) return
        // Half the gap on each side of the column line, on the start or end side by column.
        val startColumn = params.spanIndex == 0
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (startColumn != rtl) outRect.right = spacing / 2 else outRect.left = spacing / 2
        outRect.bottom = spacing
    }
}
