package avatar

import android.widget.FrameLayout
import android.widget.TextView

/**
 * Runs once entry [index] has been laid out in its hidden, auto-sized TextView: keeps the smallest
 * text size seen so far, drops the view, then measures the next entry or, after the last one,
 * applies the adapter.
 */
class AvatarItemRunnable(
    private val dialog: AvatarDetectDialog,
    private val textView: TextView,
    private val container: FrameLayout,
    private val index: Int,
    private val dataList: List<*>,
    private val applyAdapterAction: ApplyAdapterAction,
    private val size: Int
) : Runnable {
    override fun run() {
        val textSize = textView.textSize
        if (dialog.minTextSize <= 0f || textSize < dialog.minTextSize) {
            dialog.minTextSize = textSize
        }
        container.removeView(textView)
        if (index + 1 < dataList.size) {
            dialog.addAvatarView(container, size, dataList, index + 1, applyAdapterAction)
        } else {
            applyAdapterAction.invoke()
        }
    }
}
