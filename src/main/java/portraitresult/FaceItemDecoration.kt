package portraitresult

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of the portrait result's face row: the first item takes [firstRect], the last [lastRect]
 * (both already mirrored for right-to-left by the caller), and every other item [spacing] on its
 * trailing side.
 */
class FaceItemDecoration(
    private val spacing: Int,
    private val lastRect: Rect,
    private val firstRect: Rect,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        when {
            position == 0 -> outRect.set(firstRect)
            position == last -> outRect.set(lastRect)
            parent.layoutDirection == View.LAYOUT_DIRECTION_RTL -> outRect.set(spacing, 0, 0, 0)
            else -> outRect.set(0, 0, spacing, 0)
        }
    }
}
