package ai.photo.enhancer.photoclear

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A link in [color], not underlined, that runs [onClick]. */
class ColoredClickableSpan(private val color: Int, private val onClick: (View) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = onClick.invoke(widget)

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
