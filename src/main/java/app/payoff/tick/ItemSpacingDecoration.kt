package app.payoff.tick

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

/**
 * Custom [RecyclerView.ItemDecoration] that sets the offsets of the bar items,
 * laid out according to [reversed].
 *
 * For a single bar (`count == 1`), both left and right offsets are set
 * to [sideSpacing]. Otherwise the first item gets [endSpacing], the last item gets
 * [innerSpacing] together with [endSpacing] on its other side, and all other items
 * receive only [innerSpacing].
 *
 * @property helper Reference to the owning bar helper for accessing bar data.
 * @property sideSpacing Left and right offset used when there is a single bar.
 * @property reversed Whether the layout direction is reversed.
 * @property endSpacing Offset applied at the outer ends of the first and last bar items.
 * @property innerSpacing Offset applied to all bar items after the first.
 */
class ItemSpacingDecoration(val helper: TaskResult, val sideSpacing: Int, val reversed: Boolean, val endSpacing: Int, val innerSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(
            outRect,
            view,
            parent,
            state
        )
        // The bar count comes from the helper's bar state, not the adapter, so the two must agree
        // for the first and last item checks to land on the right views.
        val count = helper.barState.bars.size
        // A lone bar is both first and last, so it gets symmetric side spacing instead of the
        // end-and-inner split used for several bars.
        if (count == 1) {
            outRect.right = sideSpacing
            outRect.left = sideSpacing
        } else {
            // The adapter position can be RecyclerView.NO_POSITION for a view being removed, in
            // which case none of the end checks match and the inner spacing is used.
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                AppUtils.setRectByDirection(
                    outRect,
                    reversed,
                    endSpacing, 0, 0
                )
            } else if (position == count - 1) {
                // The last item needs spacing on both sides: inner spacing toward its neighbour
                // and end spacing at the outer edge.
                AppUtils.setRectByDirection(
                    outRect,
                    reversed,
                    innerSpacing, 0, endSpacing
                )
            } else {
                AppUtils.setRectByDirection(
                    outRect,
                    reversed,
                    innerSpacing, 0, 0
                )
            }
        }
    }
}
