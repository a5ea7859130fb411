/*
 * Gives a text view a rounded-rectangle background from a drawable factory while keeping the
 * padding it was inflated with. If the factory or the background call throws, the view keeps its
 * previous background.
 */
package ai.photo.enhancer.photoclear.brarelor.widght

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import drawable.RoundRectDrawableFactory

class GradientRoundRectButton(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {
    init {
        // A throwing factory yields null, which skips the whole block.
        val roundRectDrawable = runCatching {
            RoundRectDrawableFactory.create(this.context)
        }.getOrNull()
        if (roundRectDrawable != null) {
            // The padding is captured before the background is set so that it can be compared and
            // restored afterwards.
            val startPadding = paddingStart
            val topPadding = paddingTop
            val endPadding = paddingEnd
            val bottomPadding = paddingBottom
            runCatching {
                background = roundRectDrawable
            }
            // Setting a background may reset the padding, so restore it
            if (paddingStart != startPadding || paddingTop != topPadding || paddingEnd != endPadding || paddingBottom != bottomPadding) {
                runCatching {
                    setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding)
                }
            }
        }
    }
}
