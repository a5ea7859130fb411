/*
 * Reacts to save-dialog choices on the portrait result screen. Each save click first marks a
 * result as pending. An ad-free change to true clears that mark and dismisses the editor. Both
 * click paths end by logging face-tagged and overall analytics events.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View
import app.avatar.repo.AdConfigHelper
import app.avatar.repo.AnalyticsLogger
import app.device.NetworkUtils
import app.result.ui.SecureNoticeDialog
import provider.AdManager

/**
 * [SecureNoticeDialog.SecureNoticeListener] implementation for the
 * portrait result screen.
 *
 * Handles the save-flow actions from the dialog:
 * - ad-free state change
 * - pro click in the ad-free tab (opens the IAP screen)
 * - ad click in the ad tab
 */
class PortraitResultAdListener(
    val activity: AiPortraitResultActivity
) : SecureNoticeDialog.SecureNoticeListener {

    override fun onAdFreeChanged(adFree: Boolean) {
        // A change to false is ignored, and hasPendingResult keeps its value.
        if (adFree) {
            activity.hasPendingResult = false
            activity.dismissEditor(true)
        }
    }

    override fun onSaveAdFreeClick() {
        activity.hasPendingResult = true
        // The current stencil's cache key is passed along and is null when no stencil is set.
        IapActivity.launch(
            activity,
            14,
            3000,
            15,
            1123341,
            activity.currentStencil?.cacheKey
        )
        val isFaceMode = activity.isFaceMode()
        // Face mode gives the suffix Y, otherwise N, e.g. a_view_save_adfree_click_face_Y.
        val faceTag = if (isFaceMode) "Y" else "N"
        AnalyticsLogger.logViewSave("a_view_save_adfree_click_face_$faceTag")
        AnalyticsLogger.logViewSave("a_view_save_adfree_click_all_$faceTag")
        AnalyticsLogger.logViewSave("a_view_save_adfree_click_all")
        AnalyticsLogger.logViewFirst("view_save_pro_all")
    }

    override fun onSaveAdClick() {
        activity.hasPendingResult = true
        // The ad config is loaded before its availability is checked.
        AdConfigHelper.helper.load()
        // There are four outcomes. With no ad available the result is saved directly. A ready ad
        // shows the interstitial. When offline, the watermark dialog is shown. When online but not
        // ready, the dialog switches from its titles to its content group and a timer starts.
        if (AdConfigHelper.isAdAvailable(activity)) {
            if (AdManager.isReady()) {
                activity.showInterstitial(false)
            } else if (!NetworkUtils.isNetworkConnected(activity)) {
                activity.showWatermarkDialog(0, false)
            } else {
                val dialog = activity.saveDialog
                dialog?.titleText?.visibility = View.GONE
                dialog?.subtitleText?.visibility = View.GONE
                dialog?.contentGroup?.visibility = View.VISIBLE
                activity.startTimer(false, false)
            }
        } else {
            activity.saveResult()
        }
        val isFaceMode = activity.isFaceMode()
        val faceTag = if (isFaceMode) "Y" else "N"
        AnalyticsLogger.logViewSave("a_view_save_ad_click_face_$faceTag")
        AnalyticsLogger.logViewSave("a_view_save_ad_click_all_$faceTag")
        AnalyticsLogger.logViewSave("a_view_save_ad_click_all")
        AnalyticsLogger.logViewFirst("view_save_ad_all")
    }
}
