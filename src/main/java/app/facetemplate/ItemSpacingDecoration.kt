/*
 * Adds spacing along one axis. The first item gets edge spacing before it and every other item
 * gets item spacing. The last item also gets edge spacing after it.
 */
package app.facetemplate

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.setRectByDirection

class ItemSpacingDecoration(
    val vertical: Boolean,
    val holder: HomeAdapter.SpacingHolder
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val startSpacing = if (position == 0) holder.edgeSpacing.value.toInt() else holder.itemSpacing.value.toInt()
        // This compares against the adapter's current list size, so a one-item list gets edge
        // spacing on both sides.
        val endSpacing = if (position == holder.itemAdapter.currentList.size - 1) holder.edgeSpacing.value.toInt() else 0
        setRectByDirection(outRect, vertical, startSpacing, 0, endSpacing)
    }
}
