package androidx.appcompat.app.scrollnumlib

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The paywall's counter view (the app's scroll-number widget): shows its text like a TextView;
 * a is the paint its digits are measured and drawn with.
 */
class TickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    val a: TextPaint get() = paint
}
