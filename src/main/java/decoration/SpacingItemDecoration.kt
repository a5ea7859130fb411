package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal gaps for a row of items: [spacing] between neighbours, and [edgeSpacing] before the
 * first and after the last item when [includeEdge] is set (half the spacing otherwise).
 */
class SpacingItemDecoration(
    val spacing: Int,
    val includeEdge: Boolean,
    val edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val half = spacing / 2
        outRect.left = if (position == 0) (if (includeEdge) edgeSpacing else half) else half
        outRect.right = if (position == last) (if (includeEdge) edgeSpacing else half) else half
    }
}
