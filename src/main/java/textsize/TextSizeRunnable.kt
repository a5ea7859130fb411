package textsize

import android.util.TypedValue
import android.widget.TextView

/**
 * Posted after a label was set to its largest size: once laid out, the text is shrunk one pixel at
 * a time until it fits the label's maxLines, never below minSize.
 */
class TextSizeRunnable(val label: TextView, val minSize: Int, val maxSize: Int) : Runnable {
    override fun run() {
        var size = maxSize
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        while (size > minSize && label.layout != null && label.layout.lineCount > label.maxLines) {
            size--
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
            label.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(label.width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            )
            label.layout(label.left, label.top, label.right, label.top + label.measuredHeight)
        }
    }
}
