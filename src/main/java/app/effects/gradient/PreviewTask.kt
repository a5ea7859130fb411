package app.effects.gradient

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.view.View

/**
 * Task posted by the preview page; [kind] 3 runs when the reward ad has finished or timed out:
 * the ad loading view that the loading state showed is hidden and the preview button leaves its
 * loading state.
 */
class PreviewTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> with(target as NewPreviewActivity) {
                loadingView?.visibility = View.GONE
                previewButton?.resetViews()
            }
        }
    }
}
