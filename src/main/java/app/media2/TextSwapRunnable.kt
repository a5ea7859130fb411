package app.media2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.util.TextFitter
import guide.ui.ResumeTask
import app.media2.JudgeHelper.TextAutoSizer

/**
 * A Runnable that decides whether text should be displayed fully in one TextView
 * or should be switched to a second TextView if it doesn't fit, and also
 * applies auto-sizing to ensure full display of text.
 *
 *
 * @property firstView The first TextView candidate.
 * @property secondView The second TextView candidate.
 * @property container An optional View that contains the TextViews. Used for layout and background changes.
 * @property text The text to be displayed.
 */
class TextSwapRunnable(
    private var firstView: TextView,
    private var secondView: TextView,
    private val container: View?,
    private val text: StringBuilder
) : Runnable {

    override fun run() {
        // Check if the current text fits in the first TextView.
        val fits = TextFitter.isTextFitting(firstView)

        // Show only one TextView based on whether the text fits in the first one.
        if (!fits) {
            // Exactly one view is visible; the second is the fallback when the text overflows the
            // first.
            firstView.visibility = View.GONE
            secondView.visibility = View.VISIBLE
        } else {
            firstView.visibility = View.VISIBLE
            secondView.visibility = View.GONE
        }

        // If the text is shown in the first TextView, resize it accordingly and apply auto-sizing.
        if (firstView.visibility == View.VISIBLE) {
            // Reset width to WRAP_CONTENT, then size text automatically.
            firstView.layoutParams = firstView.layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Also adjust the container’s width.
            container?.layoutParams = container.layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            TextAutoSizer.autoSizeText(firstView)
        } else {
            // Text is being displayed on the second TextView.
            // Post a follow-up task on the second TextView.
            secondView.post(ResumeTask(secondView, 2))

            // Update the container’s background resource.
            container?.setBackgroundResource(2131230978)
        }

        // Set the text for both TextViews.
        firstView.text = text
        secondView.text = text
    }
}
