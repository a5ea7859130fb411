/*
 * Gives list items RTL-aware horizontal offsets: edge spacing before the first item and after the
 * last, and item spacing before every other item.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

internal class ItemSpacingDecoration(
    private val edgeSpacing: Int,
    private val itemSpacing: Int,
    private val activity: FilterResultActivity
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        val isLast = adapter != null && position + 1 == adapter.itemCount
        var left = itemSpacing
        // For example, with 4 items position 0 gets edgeSpacing at its start, and positions 1 to 3
        // get itemSpacing. Position 3 also gets edgeSpacing at its end. A one-item list gets
        // edgeSpacing on both sides.
        if (position == 0) left = edgeSpacing
        AppUtils.setRtlAwareRect(outRect, activity, left, 0, if (isLast) edgeSpacing else 0)
    }
}
