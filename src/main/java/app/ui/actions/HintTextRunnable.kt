package app.ui.actions

import android.widget.TextView
import app.media2.JudgeHelper
import app.ui.util.TextFitter

/**
 * Runs once the result page's trial hint has been laid out: when [text] is still the hint shown
 * and it does not fit its view, the text is shrunk to fit (kind 0).
 */
class HintTextRunnable(
    private val textView: TextView,
    private val text: String,
    private val host: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (textView.text?.toString() != text) return
        if (!TextFitter.isTextFitting(textView)) {
            JudgeHelper.TextAutoSizer.autoSizeText(textView)
        }
    }
}
