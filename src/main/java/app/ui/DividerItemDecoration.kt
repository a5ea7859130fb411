/*
 * Draws a thin horizontal line of one color beneath every currently laid-out item of a
 * RecyclerView, spanning the list's width inside its left and right padding. The paint color and
 * line thickness are read from resources once at construction, and onDraw walks the attached
 * children on every frame.
 */
package app.ui

import ai.photo.enhancer.photoclear.R

import android.graphics.Canvas
import android.graphics.Paint
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(context: FragmentActivity) : RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.grayLine)
    }

    private val dividerHeight =
        context.resources.getDimension(R.dimen.commonlib_line_height)

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(
            canvas,
            parent,
            state
        )
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width.toFloat() - parent.paddingRight)
        // When the padding leaves no horizontal room, nothing is drawn for any child.
        if (right <= left) return

        for (i in 0 until parent.childCount) {
            val childAt = parent.getChildAt(i)
            val params = childAt.layoutParams as RecyclerView.LayoutParams

            // The line starts at the child's bottom plus its bottom margin: a child ending at 300
            // with an 8 px margin gets a line from 308 to 308 plus dividerHeight.
            val bottom = (params.bottomMargin + childAt.bottom)
            val top = bottom.toFloat()
            canvas.drawRect(
                left,
                top,
                right,
                top + dividerHeight,
                dividerPaint
            )
        }
    }
}
