/*
 * A no-argument function object that picks an action by kind and casts the target to the type that
 * action needs. It can redraw a view, read a flag extra, create a ClipImageView, run the
 * AI-restore confirm flow, or fetch the IapRepo instance. Any kind outside 0 to 4 toggles
 * selection on a video-select fragment's view model. The result is the action's own value, or Unit
 * for side-effect actions.
 */
package app.photoeditor.view

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity.Launcher
import app.iap.IapRepo
import app.helper.StencilConfigHelper
import app.sticker2.BaseStickerView
import app.sticker2.ClipImageView
import app.iap.ProductCatalog
import app.avatar.repo.AnalyticsLogger
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import app.adapter.VideoSelectFragment

class ActionRunner(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as AnimatedBitmapView).invalidate()
        // Returns false when the intent lacks the extra.
        1 -> (target as FilterResultActivity).intent.getBooleanExtra("edkb_rp", false)
        2 -> ClipImageView((target as BaseStickerView).context)
        3 -> {
            val activity = target as RestorePreviewActivity
            // If the stencil is shown, the branch stops here and does no logging, processing or
            // launching.
            if (StencilConfigHelper.showStencilIfEligible(activity)) {
                Unit
            } else {
                AnalyticsLogger.logFunnelEvent("a_img_choose_pro_click_airestore")
                AnalyticsLogger.logFunnelEvent("a_img_choose_pro_click_all")
                // Crop logging is skipped when shouldSkipCropEvent returns true; otherwise exactly
                // one of the ratio or none events is logged, chosen by isRatioSet.
                if (!activity.shouldSkipCropEvent()) {
                    if (activity.isRatioSet) {
                        AnalyticsLogger.logFunnelEvent("a_img_choose_airestore_crop_ratio")
                    } else {
                        AnalyticsLogger.logFunnelEvent("a_img_choose_airestore_crop_none")
                    }
                }
                // A valid purchase type starts processing directly; otherwise the restore purchase
                // screen is launched with the arguments 64, 100 and 40.
                if (ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) {
                    activity.startProcessing(true)
                } else {
                    Launcher.startRestore(activity, 64, 100, 40)
                }
                Unit
            }
        }
        4 -> IapRepo.getInstance(target as MiroToActivity)
        else -> {
            // The view model may be null, in which case the toggle is skipped and Unit is still
            // returned.
            val viewModel = (target as VideoSelectFragment).viewModel as BaseSelectPhotoViewModel?
            viewModel?.toggleSelectState()
            Unit
        }
    }
}
