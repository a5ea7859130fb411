/*
 * Sets item offsets for a RecyclerView from itemSpacing, edgeSpacingSize and includeEdgeSpacing,
 * with rules chosen by the layout manager's type. For a grid, the cross-axis spacing is split so
 * every single-span cell loses the same total. Edge items along the scroll axis are found with
 * isWithinSpanLimit and with a sum of span sizes from the item to the end of the adapter. Linear
 * lists put half the spacing on each side facing a neighbour. RTL comes from the first configured
 * locale and swaps start and end.
 */
package app.effects.gradient

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * GridSpacingDecoration — RecyclerView.ItemDecoration: grid/linear layoutida
 * item offsets'ni hisoblash (spacing, includeEdge, RTL, span count inobatiga oladi).
 */
class GridSpacingDecoration(
    val itemSpacing: Int,
    val includeEdgeSpacing: Boolean,
    val edgeSpacingSize: Int,
) : RecyclerView.ItemDecoration() {

    /**
     * Check if the item is within the span limit.
     *
     * @param adapterPosition The position of the item in the adapter.
     * @param layoutManager The GridLayoutManager being used.
     * @param spanLimit The maximum total span of the items up to and including this one.
     * @return Boolean indicating whether the item is within the span limit.
     */
    fun isWithinSpanLimit(
        adapterPosition: Int,
        layoutManager: GridLayoutManager,
        spanLimit: Int,
    ): Boolean {
        val spanSizeLookup = layoutManager.spanSizeLookup
        var totalSpanSize = 0

        // Sums span sizes from position 0 up to this item, so each call costs time proportional to
        // the position. With spanCount 3 and single spans, positions 0 to 2 give totals 1 to 3 and
        // return true, and position 3 gives 4 and returns false. A negative position gives an
        // empty loop, a total of 0, and true.
        for (i in 0..adapterPosition) {
            totalSpanSize += spanSizeLookup.getSpanSize(i)
        }
        return totalSpanSize <= spanLimit
    }

    /**
     * Sets the item offsets to create spacing in the grid or linear layout manager.
     *
     * @param outRect The rect describing the item's spacing.
     * @param view The view of the item.
     * @param parent The RecyclerView.
     * @param state The current state of the RecyclerView.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val layoutManager = parent.layoutManager
        val context = parent.context
        // Direction comes from the locale, not from the RecyclerView's own layout direction.
        val isRtl =
            TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL
        val spacing = itemSpacing
        val includeEdge = includeEdgeSpacing
        val edgeSpacing = edgeSpacingSize

        when (layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                val position = parent.getChildAdapterPosition(view)
                val spanSize = layoutManager.spanSizeLookup.getSpanSize(position)
                val spanIndexRaw = layoutManager.spanSizeLookup.getSpanIndex(position, spanCount)

                if (layoutManager.orientation == RecyclerView.VERTICAL) {
                    val spanIndex =
                        spanIndexRaw.let { idx -> if (isRtl) {
                            // RTL mirrors the index so the same formula runs from the right. For
                            // example, spanCount 3, index 0 and span size 1 become index 2.
                            spanCount - idx - spanSize
                        } else {
                            idx
                        } }
                    val p = parent.getChildAdapterPosition(view)
                    val isWithinTotalSpanCount =
                        isWithinSpanLimit(p, layoutManager, spanCount)
                    val totalRowCount = parent.adapter?.itemCount ?: 0

                    val si = layoutManager.spanSizeLookup
                    val totalSpanOfCurrentRow =
                        ((p until totalRowCount).sumOf { si.getSpanSize(it) }) <= spanCount

                    // With T = spacing * (spanCount - 1) + 2 * edge, left plus right equals T *
                    // spanSize / spanCount - spacing * (spanSize - 1). Take spacing 10, edge 20
                    // and 3 spans: T is 60. Indexes 0, 1 and 2 get left/right of 20/0, 10/10 and
                    // 0/20. That gives 20 at both edges and 10 between cells.
                    outRect.left =
                        spanIndex * spacing + (if (includeEdge) edgeSpacing else 0) - (spacing * (spanCount - 1) + (if (includeEdge) edgeSpacing else 0) * 2) * spanIndex / spanCount
                    outRect.right =
                        (spacing * (spanCount - 1) + (if (includeEdge) edgeSpacing else 0) * 2) * (spanIndex + spanSize) / spanCount - (spacing * (spanIndex + spanSize - 1) + (if (includeEdge) edgeSpacing else 0))

                    // With edges, only first-span items get edgeSpacing on top. Without edges,
                    // first-span items get 0 and every later item gets the full spacing above, so
                    // each vertical gap is counted once.
                    outRect.top =
                        if (includeEdge) {
                            if (isWithinTotalSpanCount) edgeSpacing else 0
                        } else {
                            if (isWithinTotalSpanCount) {
                                0
                            } else {
                                spacing
                            }
                        }
                    // With edges, the vertical gap comes from each item's bottom, and the tail
                    // items get edgeSpacing. Without edges, the bottom is always 0.
                    outRect.bottom =
                        if (includeEdge) {
                            if (totalSpanOfCurrentRow) edgeSpacing else spacing
                        } else
                            0
                } else {
                    // In a horizontal grid spans run top to bottom, so the index is not mirrored
                    // for RTL, and the split formula goes to top and bottom.
                    val spanIndex = spanIndexRaw
                    val p = parent.getChildAdapterPosition(view)
                    val isWithinTotalSpanCount =
                        isWithinSpanLimit(p, layoutManager, spanCount)
                    val totalRowCount = parent.adapter?.itemCount ?: 0

                    // Total span size from this item to the end of the list
                    val si = layoutManager.spanSizeLookup
                    val totalSpanOfCurrentRow =
                        ((p until totalRowCount).sumOf { si.getSpanSize(it) }) <= spanCount

                    outRect.top =
                        spanIndex * spacing + (if (includeEdge) edgeSpacing else 0) - (spacing * (spanCount - 1) + (if (includeEdge) edgeSpacing else 0) * 2) * spanIndex / spanCount
                    outRect.bottom =
                        (spacing * (spanCount - 1) + (if (includeEdge) edgeSpacing else 0) * 2) * (spanIndex + spanSize) / spanCount - (spacing * (spanIndex + spanSize - 1) + (if (includeEdge) edgeSpacing else 0))

                    // RTL swaps the flags, so the items ending the list land on the left edge.
                    val (startEdge, endEdge) = if (isRtl) {
                        totalSpanOfCurrentRow to isWithinTotalSpanCount
                    } else {
                        isWithinTotalSpanCount to totalSpanOfCurrentRow
                    }

                    if (includeEdge) {
                        outRect.left = if (startEdge) edgeSpacing else 0
                        outRect.right = if (endEdge) edgeSpacing else spacing
                    } else {
                        // Without edges only the left side carries a gap, and items not flagged
                        // for the left edge get the full spacing there.
                        outRect.left = if (startEdge) 0 else spacing
                        outRect.right = 0
                    }
                }
            }

            is LinearLayoutManager -> {
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter?.itemCount ?: 0
                val isFirst = position == 0
                val isLast = position == itemCount - 1

                if (layoutManager.orientation == RecyclerView.VERTICAL) {
                    outRect.left = 0
                    outRect.right = 0
                    if (includeEdge) {
                        // Two neighbours together make one spacing, minus a pixel when it is odd.
                        // For example, spacing 9 gives 4 + 4 = 8.
                        outRect.top = if (isFirst) edgeSpacing else spacing / 2
                        outRect.bottom = if (isLast) edgeSpacing else spacing / 2
                    } else {
                        outRect.top = if (isFirst) 0 else spacing / 2
                        outRect.bottom = if (isLast) 0 else spacing / 2
                    }
                } else {
                    outRect.top = 0
                    outRect.bottom = 0
                    // In RTL the first item sits at the right, so isLast decides the left offset.
                    val (startEdge, endEdge) = if (isRtl) {
                        isLast to isFirst
                    } else {
                        isFirst to isLast
                    }

                    if (includeEdge) {
                        outRect.left = if (startEdge) edgeSpacing else spacing / 2
                        outRect.right = if (endEdge) edgeSpacing else spacing / 2
                    } else {
                        outRect.left = if (startEdge) 0 else spacing / 2
                        outRect.right = if (endEdge) 0 else spacing / 2
                    }
                }
            }

            else -> {
                // A null layout manager also lands here, because null matches neither type check.
                outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2) // Default fallback
            }
        }
    }
}
