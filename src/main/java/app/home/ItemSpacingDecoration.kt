/*
 * Sets spacing for each item of the home list by adapter view type. Types 12 and 20 get headerTop
 * above and type 22 gets firstRowTop above. Types 14, 18, 19 and 24 get side margins with rowGap
 * above, and type 23 uses sideMargin on three sides. No type gets a bottom offset.
 */
package app.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration : RecyclerView.ItemDecoration {
    val firstRowTop: Int
    val sideMargin: Int
    val rowGap: Int
    val headerTop: Int

    constructor(
        firstRowTop: Int,
        sideMargin: Int,
        rowGap: Int,
        headerTop: Int,
    ) : super() {
        this.firstRowTop = firstRowTop
        this.sideMargin = sideMargin
        this.rowGap = rowGap
        this.headerTop = headerTop
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemViewType = parent.getChildViewHolder(view).itemViewType
        // Offsets depend on the adapter's item view type
        when (itemViewType) {
            12, 20 -> {
                outRect.set(0, headerTop, 0, 0)
            }

            // Type 13 sits flush, with no offset at all.
            13 -> {
                outRect.set(0, 0, 0, 0)
            }

            22 -> {
                outRect.set(0, firstRowTop, 0, 0)
            }

            14, 18, 19, 24 -> {
                outRect.set(sideMargin, rowGap, sideMargin, 0)
            }

            // Type 23 uses sideMargin as its top gap as well, not rowGap.
            23 -> {
                outRect.set(sideMargin, sideMargin, sideMargin, 0)
            }

            else -> {}
        }
    }
}
