/*
 * Draws a vertical bar in the selector colour between neighbouring children of the filter list.
 * Each bar is as tall as the child's height minus its vertical padding.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import app.device.ScreenUtils
import contextutil.ColorUtils

class ItemDividerDecoration(context: PhotoEditActivity) : RecyclerView.ItemDecoration() {

	val paint = Paint().apply {
		isAntiAlias = true
		color = ColorUtils.getColor(context, R.color.a0_filter_item_seletor)
		style = Paint.Style.FILL
	}

	// 预计算分隔线宽度
	val dividerWidth = ScreenUtils.dpToPx(context, 1f)

	override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		super.onDrawOver(c, parent, state)
		val childCount = parent.childCount

		for (i in 0 until childCount) {
			val child = parent.getChildAt(i)
			// The first child has no previous neighbour, so it gets no bar.
			if (i <= 0) continue

			// item 内容高度（去掉上下内边距）
			val dividerHeight = child.height - child.paddingTop - child.paddingBottom
			if (dividerHeight <= 0) continue

			// 在前一项左边缘与当前项右边缘的中点绘制竖直分隔线
			child.runCatching {
				// Here right is the child's own right edge, since the local right is declared
				// later. For example, a previous left of 100 and a right of 300 give a centre of
				// 200, so a 3 px bar spans 198.5 to 201.5.
				val centerX = (parent.getChildAt(i - 1).left + right) / 2f
				val left = centerX - dividerWidth / 2f
				val right = centerX + dividerWidth / 2f
				val top = paddingTop.toFloat()

				c.drawRect(left, top, right, top + dividerHeight, paint)
			}.onFailure { it.printStackTrace() }
		}
	}
}
