package ai.photo.enhancer.photoclear

import android.app.Activity
import android.widget.TextView

/** Posted after a plan's price text changes: the new [text] fades and grows in. */
class PriceTextAnimator(
    private val text: String,
    private val textView: TextView,
    private val activity: Activity
) : Runnable {
    override fun run() {
        if (activity.isFinishing || textView.text.toString() != text) return
        textView.alpha = 0f
        textView.scaleX = 0.8f
        textView.scaleY = 0.8f
        textView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300L).start()
    }
}
