/*
 * Handles each choice of the save offer dialog: buying logs events and starts a purchase with the
 * chosen plan's two values, while watching an ad turns the dialog into a waiting state.
 */
package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.analytics.EventLogger
import dialogs.SaveOfferDialog

/** The save offer's choices; [source] names the save experiment group in the purchase events. */
class SaveOfferListener(private val activity: NewResultShowActivity, private val source: String?) : SaveOfferDialog.Listener {
    override fun onBuy(plan: Pair<Int, String>) {
        EventLogger.logIap("a_iap_click_view_saveB")
        // With a null source, only the generic buy event is logged.
        if (source != null) EventLogger.logIap("a_iap_click_$source")
        activity.iapLogSuffix = "view_savepop"
        NewResultShowActivity.launchPurchase(activity, activity.iapSource, plan.first, plan.second)
    }

    override fun onWatchAd() {
        NewResultShowActivity.logSaveAdClick(activity, "2")
        activity.pendingSave = true
        // The dialog can no longer be cancelled and swaps its options for its loading group, so no
        // second choice is made while the ad is awaited.
        activity.saveOfferDialog?.let {
            it.setCancelable(false)
            it.optionGroup?.visibility = android.view.View.GONE
            it.loadingGroup?.visibility = android.view.View.VISIBLE
        }
        NewResultShowActivity.startRewardCountdown(activity, false)
    }

    override fun onDismiss() {
        EventLogger.logViewSave("a_view_save_pop_close_all_B0")
    }
}
