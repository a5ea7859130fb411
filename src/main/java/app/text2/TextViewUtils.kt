package app.text2

import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.widget.TextView

object TextViewUtils {

    /**
     * Sets textView (and the optional detailTextView shown beside it) to their base sizes, then
     * shrinks both by the same factor until their texts together fit desiredWidthPx, never taking
     * textView below minSizeSp. Sizes are dimension resource ids. A desiredWidthPx of 0 or less
     * only applies the base sizes.
     */
    fun adjustTextSizeToFitWidth(
        textView: TextView,
        desiredWidthPx: Int,
        baseSizeSp: Int,
        minSizeSp: Int,
        detailTextView: TextView? = null,
        detailBaseSizeSp: Int = 0,
    ) {
        val res = textView.resources
        val baseSize = res.getDimension(baseSizeSp)
        val minSize = res.getDimension(minSizeSp).coerceAtMost(baseSize)
        val detailBase = if (detailTextView != null && detailBaseSizeSp != 0) res.getDimension(detailBaseSizeSp) else 0f
        val showsDetail = detailTextView != null && detailTextView.visibility == View.VISIBLE && detailBase > 0f

        var scale = 1f
        if (desiredWidthPx > 0) {
            val titlePaint = TextPaint(textView.paint)
            val detailPaint = if (showsDetail) TextPaint(detailTextView!!.paint) else null
            val title = textView.text?.toString() ?: ""
            val detail = detailTextView?.text?.toString() ?: ""
            fun widthAt(s: Float): Float {
                titlePaint.textSize = baseSize * s
                var w = titlePaint.measureText(title)
                if (detailPaint != null) {
                    detailPaint.textSize = detailBase * s
                    w += detailPaint.measureText(detail)
                }
                return w
            }
            val minScale = if (baseSize > 0f) minSize / baseSize else 1f
            while (scale > minScale && widthAt(scale) > desiredWidthPx) {
                scale = (scale - 0.02f).coerceAtLeast(minScale)
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * scale)
        if (detailTextView != null && detailBase > 0f) {
            detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailBase * scale)
        }
    }
}
