/*
 * Re-applies the label in `view` so that the characters from `start` to `end` of the string in
 * `textRef` draw with a gradient from light to deeper amber, and the text on either side stays
 * plain. The gradient's position comes from `view.layout`, so the runnable only works once the
 * view has been laid out. Any failure falls back to the plain full text.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapFreeTrialExplainActivity
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import app.media2.GradientTextSpan
import kotlin.jvm.internal.Ref
import log.LogUtil

/**
 * `textRef.element` must hold a String, and `start`..`end` is a half-open range inside it.
 */
class GradientSpanRunnable(
    val textRef: Ref.ObjectRef<*>,
    val start: Int,
    val end: Int,
    val view: AppCompatTextView,
    val activity: IapFreeTrialExplainActivity
) : Runnable {
    override fun run() {
        val DEFAULT_VALUE = IapFreeTrialExplainActivity.DEFAULT_VALUE
        try {
            val spannableBuilder =
                SpannableStringBuilder(
                    (textRef.element as String).subSequence(
                        0,
                        start
                    )
                )
            val spannable = SpannableString(
                (textRef.element as String).subSequence(
                    start,
                    end
                )
            )
            // `x` is where the `start` character sits in the laid-out text, and `width` is the
            // measured width of the highlighted part. Together they give the gradient's horizontal
            // extent: with x=40 and width=100 in a left-to-right locale, the gradient spans 40 to
            // 140.
            val x = view.layout.getPrimaryHorizontal(start)
            val width = view.paint.measureText(spannable.toString())
            // In right-to-left layouts the gradient starts at the left edge of the highlighted text
            val drawStartX = if (TextUtils.getLayoutDirectionFromLocale(
                    activity.resources.configuration.locales.get(
                        0
                    )
                ) == 1
            ) {
                // In a right-to-left locale `x` marks the right edge of the run, so x=300 and
                // width=100 start the gradient at 200.
                x - width
            } else {
                x
            }
            val colors = intArrayOf(
                Color.parseColor("#FFE6BF"),
                Color.parseColor("#FFC76F")
            )
            // The two stops at 0 and 1 stretch the first colour to the second across the whole
            // measured width.
            val stops = floatArrayOf(0.0f, 1.0f)
            spannable.setSpan(
                GradientTextSpan(drawStartX, width, stops, colors),
                0,
                spannable.length,
                17
            )
            spannableBuilder.append(spannable)
            // The tail is appended only when `end` stops short of the string's length; when they
            // are equal, nothing follows the gradient part.
            if (end != (textRef.element as String).length) {
                spannableBuilder.append(
                    (textRef.element as String).subSequence(
                        end,
                        (textRef.element as String).length
                    )
                )
            }
            view.text = spannableBuilder
        } catch (error: Throwable) {
            // Any error, such as a null layout, out-of-range indices or a non-String element, is
            // logged and replaced by the unstyled original text.
            LogUtil.logError("ifteastg", error)
            view.text = textRef.element as CharSequence
        }
    }
}
