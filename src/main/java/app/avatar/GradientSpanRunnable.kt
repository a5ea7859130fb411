/*
 * Rebuilds the text view's content as a prefix, a gradient-painted middle and a suffix, where
 * start and end index the tag-free text. It measures where the middle begins on screen and how
 * wide it is, so the GradientTextSpan covers exactly that region. Any failure, such as negative
 * indices or a missing layout, leaves the plain text in the view.
 */
package app.avatar

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.media2.GradientTextSpan
import log.LogUtil

// Applies gradient color span to "<b>" tagged text within a TextView
class GradientSpanRunnable(
    private val text: String,
    private val start: Int,
    private val end: Int,
    private val view: AppCompatTextView,
    private val context: FragmentActivity
) : Runnable {

    override fun run() {
        try {
            val builder = SpannableStringBuilder()
            // Text before the bold region
            val prefix = text.subSequence(0, start)
            builder.append(prefix)

            // Bold region with gradient
            val boldPart = SpannableString(text.subSequence(start, end))
            // Horizontal offset of the first gradient character within the laid-out text; this
            // needs a layout, which is why the runnable is posted.
            val primaryHorizontal = view.layout.getPrimaryHorizontal(start)
            val textWidth = view.paint.measureText(boldPart.toString())

            // Check RTL layout direction
            val localeList = context.resources.configuration.locales
            val locale = localeList[0]
            val layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale)

            // Direction comes from the first configured locale, not from the view; in
            // right-to-left text the run extends leftwards from primaryHorizontal, so the start is
            // moved back by its width.
            val gradientStartX = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                primaryHorizontal
            } else {
                primaryHorizontal - textWidth
            }

            val colors = intArrayOf(
                Color.parseColor("#FFBF49"),
                Color.parseColor("#E24CCA"),
                Color.parseColor("#724DF4")
            )
            // One stop per color: the first color at the left edge, the second at 70% of the
            // width, the third at the end.
            val positions = floatArrayOf(0.0f, 0.7f, 1.0f)
            val gradientSpan = GradientTextSpan(gradientStartX, textWidth, positions, colors)
            boldPart.setSpan(gradientSpan, 0, boldPart.length, 17)
            builder.append(boldPart)

            // Text after the bold region
            if (end != text.length) {
                val suffix = text.subSequence(end, text.length)
                builder.append(suffix)
            }
            view.text = builder
        } catch (e: Throwable) {
            LogUtil.logError("agfss", e)
            view.text = text
        }
    }
}
