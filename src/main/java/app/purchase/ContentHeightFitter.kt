package app.purchase

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ViewHeightRunnable
import kotlin.math.min

class ContentHeightFitter(
    val dialog: InfoDialog,
    val targetHeight: Int,
    val container: FrameLayout
) : Runnable {
    override fun run() {
        val spacer = dialog.spacer
        val measuredHeight = spacer?.measuredHeight ?: 0
        if (measuredHeight != 0) {
            val remainingHeight = min(measuredHeight, targetHeight)

            dialog.scrollView?.let { scrollView ->
                val params = scrollView.layoutParams as ConstraintLayout.LayoutParams
                params.height = remainingHeight
                params.matchConstraintMaxHeight = remainingHeight
                scrollView.layoutParams = params
            }

            val layoutParams = container.layoutParams
            layoutParams.height = -2
            container.layoutParams = layoutParams
        }

        dialog.scrollView?.let { scrollView ->
            scrollView.post(ViewHeightRunnable(3, scrollView, dialog))
        }
    }
}
