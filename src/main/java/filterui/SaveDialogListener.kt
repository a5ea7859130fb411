/*
 * Responds to the save notice dialog. Cancel logs the ad-free click and starts a purchase flow.
 * Confirm logs the ad click, then either requests a ready ad, shows an offline error, or reveals
 * the dialog's content and starts a countdown.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.result.ui.SecureNoticeDialog
import app.device.NetworkUtils
import provider.AdManager

internal class SaveDialogListener(private val activity: FilterResultActivity) :
    SecureNoticeDialog.SecureNoticeListener {
    override fun onCancel() {
        val defaultCallback = FilterResultActivity.defaultIndex
        // The hint flag picks the Y or N suffix; for example, hintEnabled true logs
        // a_view_save_adfree_click_filters_Y.
        val variant = if (activity.hintEnabled) "Y" else "N"
        AnalyticsLogger.logViewSave("a_view_save_adfree_click_filters_$variant")
        AnalyticsLogger.logViewSave("a_view_save_adfree_click_all_$variant")
        AnalyticsLogger.logViewSave("a_view_save_adfree_click_all")
        AnalyticsLogger.logViewFirst("view_save_pro_all")
        activity.startIapForResult(35, 1007, 24)
    }

    override fun onConfirm() {
        val defaultCallback = FilterResultActivity.defaultIndex
        val variant = if (activity.hintEnabled) "Y" else "N"
        AnalyticsLogger.logViewSave("a_view_save_ad_click_filters_$variant")
        AnalyticsLogger.logViewSave("a_view_save_ad_click_all_$variant")
        AnalyticsLogger.logViewSave("a_view_save_ad_click_all")
        AnalyticsLogger.logViewFirst("view_save_ad_all")
        // Set before the three branches below, so it stays set whichever one runs.
        activity.dialogPending = true
        // A ready ad is loaded and requested first. Only without one does the network state choose
        // between the error dialog and the countdown.
        if (AdManager.isAdReady()) {
            AdManager.loadAd(activity)
            AdManager.requestAd(21, 107, activity, null)
        } else if (!NetworkUtils.isNetworkConnected(activity)) {
            activity.showErrorDialog(1, 0)
        } else {
            // Title and subtitle are hidden and the content group is shown before the countdown
            // starts; any missing view is skipped.
            val dialog = activity.faceDialog
            if (dialog != null) {
                val title = dialog.titleText
                if (title != null) {
                    title.visibility = View.GONE
                }
                val subtitle = dialog.subtitleText
                if (subtitle != null) {
                    subtitle.visibility = View.GONE
                }
                val content = dialog.contentGroup
                if (content != null) {
                    content.visibility = View.VISIBLE
                }
            }
            activity.startCountdown(false)
        }
    }

    override fun onAction(actionId: Boolean) {
    }
}
