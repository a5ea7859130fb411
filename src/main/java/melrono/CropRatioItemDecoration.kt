/*
 * Adds the same dimension-resource inset before the first crop-ratio item and after the last one,
 * so the scrolled list starts and ends with padding. Items in between get no offset.
 */
package melrono

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CropRatioItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val context = parent.getContext()
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locales.get(0))
        // Direction 1 is View.LAYOUT_DIRECTION_RTL, so the first item sits at the right edge and
        // is padded on the right, and the last on the left. The last position comes from
        // cropRatios.size - 1, which is 8 for nine ratios.
        if (layoutDirection == 1) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.right =
                    view.getContext().getResources().getDimensionPixelSize(2131165327)
            } else if (parent.getChildAdapterPosition(view) == CropRatioOption.cropRatios.size - 1) {
                outRect.left =
                    view.getContext().getResources().getDimensionPixelSize(2131165327)
            }
        } else if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left =
                view.getContext().getResources().getDimensionPixelSize(2131165327)
        } else if (parent.getChildAdapterPosition(view) == CropRatioOption.cropRatios.size - 1) {
            outRect.right =
                view.getContext().getResources().getDimensionPixelSize(2131165327)
        }
    }
}
