/*
 * Sets item offsets through AppUtils.setRectByDirection, passing includeEdge and spacing through.
 * Only the item at adapter position 0 gets 0 instead of spacing as the second value.
 */
package app.editfilter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

class SpacingItemDecoration(val includeEdge: Boolean, val spacing: Int)  : RecyclerView.ItemDecoration() {
	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		// 获取当前 item 的 position
		val position = parent.getChildAdapterPosition(view)
		// A view without an adapter position returns -1, which takes the else branch.
		if (position == 0) {
			// 第一个 item 不加前置间距
			AppUtils.setRectByDirection(outRect, includeEdge, 0, 0, spacing)
		} else {
			// 其他 item 添加前置间距
			AppUtils.setRectByDirection(outRect, includeEdge, spacing, 0, spacing)
		}
	}
}
