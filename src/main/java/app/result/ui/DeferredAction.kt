/*
 * Runs one of several deferred jobs chosen by type and returns its result, so one class can back a
 * lazy property or a callback. Some branches return a computed object (a quit config, a dimension,
 * a preferences repository), and the rest do UI work and return Unit. Each branch casts target to
 * the type it expects, so a mismatched pair throws ClassCastException.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import brarelor.ui.RewardsPointsPage
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.gartavo.HdVideoResultController
import app.prefs.PhotoPrefRepository
import com.lanbetec.photoeditor.view.PhotoEditorView

// Shared deferred action; [type] selects which target it serves.
class DeferredAction(
    val target: Any,
    val type: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // QuitAdDialog wraps this in lazy, so the config is resolved once per dialog, on
                // the first read of sessionKey.
                return RemoteConfig.instance.resolveQuitConfig((target as QuitAdDialog).activity)
            }

            1 -> {
                (target as PhotoEditorView).refreshPreview()
                return Unit
            }

            2 -> {
                (target as IapActivity).onBackPressed()
                return Unit
            }

            3 -> {
                EventLogger.logEvent("filters", "a_filters_view_watermark", AnalyticsLogger.debugEnabled)
                val activity = target as FilterResultActivity
                activity.onWatermarkClicked()
                // A watermark tap takes one of three paths in order: premium buyers get it removed
                // at once, others get a reward offer if remote config enables it, and the purchase
                // page opens only when neither applies.
                if (ProductCatalog.isPremium(IapRepo.getInstance(activity).purchaseState)) {
                    activity.removeWatermark()
                } else if (RemoteConfig.instance.isWatermarkRewardEnabled()) {
                    activity.showWatermarkReward()
                } else {
                    FilterResultActivity.openIapPage(activity, 41, 1004, 29, 8)
                }
                return Unit
            }

            4 -> {
                // The pixel size comes back as an Int boxed in Any?, so the caller must cast it
                // back.
                return (target as RestoreResultActivity).resources.getDimensionPixelSize(2131165481)
            }

            5 -> {
                EventLogger.logEvent("credits", "credits_tips", AnalyticsLogger.debugEnabled)
                val activity = target as MiroToActivity
                // The page needs the loaded subscription points; 0 bonus count means its default of 5.
                RewardsPointsPage(activity, activity.subscriptionPoints ?: return Unit, 0).show()
                return Unit
            }

            else -> {
                val applicationContext = (target as HdVideoResultController).activity.applicationContext
                return PhotoPrefRepository.getInstance(applicationContext)
            }
        }
    }
}
