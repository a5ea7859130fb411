package editui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gap between filter items, on the leading side of every item but the first (mirrored in RTL). */
class FilterSpacingDecoration(private val reversed: Boolean, private val dividerWidth: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) {
            outRect.set(0, 0, 0, 0)
        } else if (reversed) {
            outRect.set(0, 0, dividerWidth, 0)
        } else {
            outRect.set(dividerWidth, 0, 0, 0)
        }
    }
}
