/*
 * Runs one of three actions picked by the action code given at construction, casting the untyped
 * target and argument to the types that branch expects. Code 0 swaps an animated overlay back to
 * the static image. Code 1 starts HD video on a controller and logs pro or free analytics. Any
 * other code updates a HomeFragment. Passing the wrong types for a code throws ClassCastException
 * when the task is invoked.
 */
package app.photoeditor.view

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.home.HomeFragment
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.media.model.TransformMediaModel
import app.gartavo.HdVideoController
import app.util.ViewUtils
import com.lanbetec.photoeditor.view.PhotoEditorView

class PhotoEditorActionTask(
    private val action: Int,
    private val target: Any?,
    private val argument: Any?
) : () -> Unit {

    override fun invoke() {
        when (action) {
            // Restores the static preview by removing the overlay passed as argument and returning
            // the image and text sticker layers to full opacity.
            0 -> {
                val photoEditorView = target as PhotoEditorView
                ViewUtils.showView(photoEditorView.IMGView)
                photoEditorView.removeView(argument as AnimatedBitmapView)
                photoEditorView.imageView.setAlpha(1.0f)
                photoEditorView.textStickerView.setAlpha(1.0f)
            }
            1 -> {
                val transformMediaModel = argument as TransformMediaModel
                val hdVideoController = target as HdVideoController
                hdVideoController.startHdVideo(transformMediaModel)
                // The suffix is "pro" when ProductCatalog.isPro accepts the purchase state for the
                // controller's activity, otherwise "free". The second event, tagged all, is logged
                // either way, so the per-tier count and the total count both grow.
                val itemId = "a_hdvideo_pop_click_" +
                    if (ProductCatalog.isPro(IapRepo.getPurchaseInfo(hdVideoController.activity).purchaseState)) "pro" else "free"
                EventLogger.logEvent("hdvideo", itemId, AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("hdvideo", "a_hdvideo_pop_click_all", AnalyticsLogger.debugEnabled)
            }
            else -> {
                val homeFragment = target as HomeFragment
                // Only when videoData is true is the view hidden and the scroll offset reset to 0
                // before the animation and visibility updates; otherwise the invocation does
                // nothing.
                if (homeFragment.videoData) {
                    val view = argument as View
                    view.visibility = View.GONE
                    homeFragment.scrollOffset = 0
                    homeFragment.updateScrollAnimation()
                    homeFragment.updateViewVisibility(view)
                }
            }
        }
    }
}
