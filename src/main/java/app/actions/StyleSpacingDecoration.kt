package app.actions

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the horizontal style list: the list's outer edges get the wide inset, the gaps
 * between tiles the narrow one. In right-to-left locales the list runs from the right, so the
 * start and end insets swap sides.
 */
class StyleSpacingDecoration(private val isRtl: Boolean, context: Context) : RecyclerView.ItemDecoration() {
    private val edge = context.resources.getDimensionPixelSize(R.dimen.size_12dp)
    private val gap = context.resources.getDimensionPixelSize(R.dimen.size_6dp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val start = if (position == 0) edge else gap / 2
        val end = if (position == count - 1) edge else gap / 2
        if (isRtl) outRect.set(end, 0, start, 0) else outRect.set(start, 0, end, 0)
    }
}
