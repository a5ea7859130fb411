/*
 * A TextView that narrows its measured width to its widest laid-out line plus horizontal padding,
 * so wrapped text leaves no empty space beside it.
 */
package app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

open class WrapWidthTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lay = layout ?: return
        val lines = lay.lineCount
        var maxWidth = 0
        for (i in 0 until lines) {
            // For line widths 120.4 and 87.9 this keeps 120; with padding 8 on each side the width
            // becomes 136, then is capped at the spec size.
            maxWidth = maxOf(maxWidth, lay.getLineWidth(i).toInt())
        }
        // account padding
        var finalWidth = maxWidth + paddingLeft + paddingRight
        val specMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val specSize = View.MeasureSpec.getSize(widthMeasureSpec)
        if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.EXACTLY)
            finalWidth = minOf(finalWidth, specSize)
        // Measures again at exactly the new width only when it differs, so the height is
        // recomputed for that width.
        if (finalWidth != measuredWidth) super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(
                finalWidth,
                1073741824
            ), heightMeasureSpec
        )
    }
}
