/*
 * Spaces a two-column grid by view type. Type 8 rows get only a top gap, types 15 and 17 get side
 * gaps that depend on their column plus a top gap, and all other types get none. Offsets go
 * through the RTL-aware helper, so start and end swap sides in right-to-left layouts.
 */
package app.filters

import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.facetemplate.ItemAdapter
import app.util.AppUtils

class GridSpacingDecoration(
    private val adapter: ItemAdapter,
    private val layoutManager: GridLayoutManager,
    private val itemSpacing: Int,
    private val edgeSpacing: Int,
    private val activity: FiltersListActivity
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val viewType = adapter.getItemViewType(position)

        if (viewType == 8) {
            // Position 0 gets no top gap, and later type 8 rows take the activity's current
            // scrollOffset.
            val topOffset = if (position == 0) 0 else activity.scrollOffset
            AppUtils.setRtlAwareRect(
                outRect = outRect,
                context = view.getContext(),
                start = 0,
                top = topOffset,
                end = 0
            )
        } else if (viewType == 15 || viewType == 17) {
            // The column within two spans, reduced mod 2 to 0 or 1.
            val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, 2) % 2

            // Outer edges get the full spacing and inner edges half. With itemSpacing 16, the
            // first column gets start 16 and end 8, and the second gets 8 and 16, so the middle
            // gap is 16 like the edges.
            val left = if (spanIndex == 0) itemSpacing else itemSpacing / 2
            val right = if (spanIndex == 1) itemSpacing else itemSpacing / 2

            AppUtils.setRtlAwareRect(
                outRect = outRect,
                context = view.getContext(),
                start = left,
                top = edgeSpacing,
                end = right
            )
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }
}
