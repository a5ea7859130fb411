/*
 * Sets the paint's typeface both when text is measured and when it is drawn, so widths used for
 * layout match the drawn glyphs.
 */
package app.iap.callbacks

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

public class DrawableCenteredSpan(val typeface: Typeface?) :  MetricAffectingSpan()  {

    override fun updateDrawState(tp: TextPaint) {

        tp.typeface = typeface

    }

    override fun updateMeasureState(textPaint: TextPaint) {
       textPaint.typeface = typeface
    }


}
