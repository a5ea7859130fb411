/*
 * Gives every RecyclerView item the same dimension-resource gap on all four sides, so neighbours
 * end up two gaps apart, while view types 10 and 11 get no gap at all.
 */
package app.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(2131165432)

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        val type = parent.getChildViewHolder(view)?.itemViewType
        if (type == 10 || type == 11)
            rect.set(0, 0, 0, 0)
        else
            rect.set(spacing, spacing, spacing, spacing)
    }
}
