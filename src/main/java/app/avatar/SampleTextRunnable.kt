package app.avatar

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

/**
 * Shows a title whose "<b>" run is drawn with the gradient: the tags are stripped, the plain text
 * is set, and the gradient pass is posted once the new text has a layout.
 */
class SampleTextRunnable(
    private val view: AppCompatTextView,
    private val context: FragmentActivity,
    private val title: String
) : Runnable {
    override fun run() {
        val start = title.indexOf("<b>")
        // Minus 3 is the length of the removed "<b>".
        val end = title.indexOf("</b>") - 3
        val plain = title.replace("<b>", "").replace("</b>", "")
        view.text = plain
        if (start >= 0 && end > start) {
            view.post(GradientSpanRunnable(plain, start, end, view, context))
        }
    }
}
