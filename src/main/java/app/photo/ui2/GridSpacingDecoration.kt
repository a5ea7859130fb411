/*
 * Sets the spacing around each item of the face template grid based on the adapter's view type.
 * Type 3 items sit in two columns and get a wider margin on their outer side than between the
 * columns. Type 8 items get the fragment's tab height as top space, except at position 0, and all
 * other types get no offsets.
 */
package app.photo.ui2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.facetemplate.ItemAdapter
import app.util.AppUtils

class GridSpacingDecoration(
    private val adapter: ItemAdapter,
    private val layoutManager: GridLayoutManager,
    private val spanCount: Int,
    private val spacing: Int,
    private val fragment: FaceFragment
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val p = parent.getChildAdapterPosition(view)
        // Positions come from the adapter, so the type and span index match the item being laid
        // out.
        when (this.adapter.getItemViewType(p)) {
            3 -> {
                // Two columns: full spacing on the outer edge, half spacing between the columns
                val n = layoutManager.spanSizeLookup.getSpanIndex(p, 2) % 2
                val context = view.getContext()
                // With `spanCount` 16, the first column gets 16 as the first value and 8 as the
                // last, and the second column gets 8 then 16, with `spacing` passed between them
                // both times.
                AppUtils.setRtlAwareRect(
                    outRect,
                    context,
                    if (n == 0) spanCount else spanCount / 2,
                    spacing,
                    if (n == 1) spanCount else spanCount / 2
                )
            }

            8 -> {
                val context = view.getContext()
                // The item at position 0 gets no top space; every later type 8 item gets space
                // equal to the tab height.
                val top = if (p == 0) 0 else fragment.tabHeight
                AppUtils.setRtlAwareRect(outRect, context, 0, top, 0)
            }

            else -> {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
}
