/*
 * Runnable that splits the inclusive character range startOffset..endOffset into one slice per
 * layout line, measures each slice's width and sets a GradientTextView.Span on each. For
 * gradientType 2 it also gives every slice start and end points, so that one gradient spans
 * totalWidth across all lines. It returns early while the view has no layout.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.brarelor.widght.GradientTextView
import android.graphics.Point
import android.text.Spannable
import android.text.Spanned
import kotlin.math.max
import kotlin.math.min

class GradientSpanApplier(
    val view: GradientTextView,
    val startOffset: Int,
    val endOffset: Int,
    val text: Spannable,
    val rtl: Boolean,
    val colors: IntArray,
    val positions: FloatArray?,
    val gradientType: Int
) :
    Runnable {
    override fun run() {
        val layout = view.layout ?: return

        val startLine = layout.getLineForOffset(startOffset)
        val endLine = layout.getLineForOffset(endOffset)

        val sliceList = mutableListOf<GradientTextView.Slice>()
        var totalWidth = 0

        for (line in startLine..endLine) {
            val lineStartOffset = layout.getLineStart(line)
            // getLineEnd is exclusive, so subtracting 1 makes the slice end inclusive, which
            // matches endIndex + 1 in setSpan.
            val lineEndOffset = layout.getLineEnd(line) - 1

            val rangeStartOffset = max(startOffset, lineStartOffset)
            val rangeEndOffset = min(endOffset, lineEndOffset)

            val text = this.text.slice(rangeStartOffset..rangeEndOffset).toString()

            // A slice that reaches its line's end is capped by the room left from its start to the
            // view edge. Otherwise its width is the x distance to the next character, negated in
            // RTL. In LTR, x 40 to 160 gives 120.
            val specificWidth = if (rangeEndOffset >= lineEndOffset) {
                min(
                    view.paint.measureText(text).toInt(),
                    (if (rtl) layout.getPrimaryHorizontal(rangeStartOffset)
                    else view.measuredWidth - layout.getPrimaryHorizontal(rangeStartOffset)).toInt()
                )
            } else {
                if (rtl) {
                    val width = -(layout.getPrimaryHorizontal(rangeEndOffset + 1) - layout.getPrimaryHorizontal(rangeStartOffset))
                    width.toInt()
                } else {
                    val width = layout.getPrimaryHorizontal(rangeEndOffset + 1) - layout.getPrimaryHorizontal(rangeStartOffset)
                    width.toInt()
                }
            }

            totalWidth += specificWidth
            sliceList += GradientTextView.Slice(text, rangeStartOffset, rangeEndOffset, specificWidth, colors, positions)
        }

        var currentSlicesWidth = layout.getPrimaryHorizontal(sliceList[0].startIndex).toInt()
        sliceList.forEachIndexed { index, it ->

            if (gradientType == 2) {

                if (index == 0) {

                    val startPoint = Point(currentSlicesWidth, 0)
                    // For the first slice in LTR, a start x of 40 with a totalWidth of 300 gives
                    // points 40 to 340.
                    val endX = if (rtl) currentSlicesWidth - totalWidth else currentSlicesWidth + totalWidth
                    it.points = startPoint to Point(endX, 0)

                    currentSlicesWidth = 0

                } else {

                    // Later slices start left of their origin by the width already covered. After
                    // a first slice of 120, the next runs from -120 to 180; in RTL the points are
                    // mirrored against view.width.
                    val startX = if (rtl) view.width + currentSlicesWidth else -currentSlicesWidth
                    val endX = if (rtl) startX - totalWidth else totalWidth - currentSlicesWidth
                    it.points = Point(startX, 0) to Point(endX, 0)
                }

                currentSlicesWidth += it.specificWidth
            }

            text.setSpan(
                GradientTextView.Span(
                    it.sliceContent,
                    view.paint,
                    it.gradientColor,
                    it.gradientPositions,
                    it.points
                ), it.startIndex, it.endIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }
}
