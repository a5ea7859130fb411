package videolist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px around the cards of a grid, outer edges included; rows that take the
 * whole width (the list's header and footer) get none.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        if (params.spanSize >= spanCount) return
        val column = params.spanIndex
        // Each card gives up part of the gap so that every column ends up the same width.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.bottom = spacing
        val lookup = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Cards with no row of cards above them also take the top outer gap.
        val group = lookup.getSpanGroupIndex(position, spanCount)
        var previous = position - 1
        while (previous >= 0 && lookup.getSpanGroupIndex(previous, spanCount) == group) previous--
        if (previous < 0 || lookup.getSpanSize(previous) >= spanCount) outRect.top = spacing
    }
}
