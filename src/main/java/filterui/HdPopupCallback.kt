/*
 * Handles the two buttons of the HD filter dialog on FilterResultActivity. Confirming logs clicks
 * and then unlocks HD either through an existing valid purchase or through a rewarded-ad path,
 * while the second button opens the purchase page. Both paths set the activity's hdUnlockType
 * first, so later code reading that field sees the mode that was chosen.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import M6.DialogState
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.ui2.HdFilterDialog
import provider.AdManager
import app.device.NetworkUtils
import app.avatar.repo.AdConfigHelper

class HdPopupCallback(
    private val activity: FilterResultActivity
) : HdFilterDialog.Listener {

    /** The result area (the only one a paying user sees) confirms; the action area opens the purchase page. */
    override fun onFirst() = onConfirm()

    override fun onSecond() = onStartIap()

    fun onConfirm() {
        val pageTag = activity.freeOrProTag
        EventLogger.logEvent("filters", "a_filters_view_hdpop_click_$pageTag", AnalyticsLogger.NONE)
        EventLogger.logEvent("filters", "a_filters_view_hdpop_click_all", AnalyticsLogger.NONE)

        val purchaseType = IapRepo.getInstance(activity).purchaseType
        // A valid purchase type skips ads entirely: the HD process starts at once and the dialog
        // is closed.
        if (ProductCatalog.isValidType(purchaseType)) {
            activity.hdUnlockType = DialogState.PRO
            activity.startHdProcess()
            activity.hdFilterDialog?.dismiss()
            return
        }

        activity.hdUnlockType = DialogState.REWARD_AD
        AdConfigHelper.init()
        // When AdConfigHelper says no ad should show, confirm stops here with the dialog still
        // open and hdUnlockType left at REWARD_AD.
        if (!AdConfigHelper.shouldShow(activity)) return

        activity.dialogPending = true
        if (AdManager.isAdReady()) {
            // With an ad ready but the activity not resumed, nothing else happens, although
            // dialogPending has already been set to true.
            if (!activity.resumed) return
            AdManager.loadAd(activity)
            AdManager.requestAd(27, 107, activity, null)
            activity.startHdProcess()
        } else {
            // With no ad ready and no network, the HD dialog is replaced by an error dialog.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                activity.hdFilterDialog?.dismiss()
                activity.showErrorDialog(2, 0)
                return
            }
            // Otherwise the dialog switches display mode, is redrawn and a countdown starts while
            // the ad is not yet ready.
            activity.hdFilterDialog?.apply {
                displayMode = 2
                refreshViews()
            }
            activity.startCountdown(false)
        }
    }

    fun onStartIap() {
        activity.hdUnlockType = DialogState.PRO
        FilterResultActivity.startIapWithDefaults(activity, 61, 1009, 34, 8)
    }
}
