/*
 * Handles each choice of the group C save sheet and logs its click; the ad choice waits on a
 * reward countdown, and the pro choice opens the paywall.
 */
package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.view.View
import app.analytics.EventLogger

/** The group C save sheet's choices: an ad to save, or the paywall (request 204 saves on return). */
class SaveVariantListener(private val activity: NewResultShowActivity) : dialogs.SaveVariantDialog.Listener {
    override fun onWatchAd() {
        NewResultShowActivity.logSaveAdClick(activity, "2")
        // Flags the save as waiting on the ad before the countdown starts.
        activity.pendingSave = true
        // The sheet is made uncancelable and its options are swapped for the loading group, so no
        // second choice can be made meanwhile.
        activity.saveVariantDialog?.let {
            it.setCancelable(false)
            it.optionGroup?.visibility = View.GONE
            it.loadingGroup?.visibility = View.VISIBLE
        }
        NewResultShowActivity.startRewardCountdown(activity, false)
    }

    override fun onPro() {
        NewResultShowActivity.logSaveProClick(activity, "2")
        IapActivity.start(activity, 78, 6, 204, activity.processType, null)
    }

    override fun onDismiss() {
        EventLogger.logViewSave("a_view_save_pop_close_all_C")
    }
}
