/*
 * Handles clicks for two bottom-sheet dialogs, choosing the behaviour by the kind passed at
 * construction and casting owner to the matching dialog type. Kind 0 serves EditProgressDialog's
 * action view. When the host PhotoEditActivity is IDLE, it shows an ad that is already ready,
 * shows the progress controller when offline, or otherwise switches the dialog to its result
 * group, starts a LoadingTimeoutTimer and asks AdManager to show the ad. Any other kind serves
 * AskDialog: it logs the choice, opens FeedbackActivity and dismisses the dialog.
 */
package app.ui.beautydialog

import app.photo.actions.AskDialog
import provider.AdManager
import ai.photo.enhancer.photoclear.newprogress.d_edit.LoadingTimeoutTimer
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import app.analytics.EventLogger
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.device.NetworkUtils
import ui.listeners.ProgressController
import app.sheet.BaseBottomSheetDialog
import state.AppState

/**
 * kind must match owner's concrete type, because the casts in onClick throw ClassCastException
 * otherwise.
 */
class ActionClickListener(
    private val owner: BaseBottomSheetDialog,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = owner as EditProgressDialog
                val activity = self.listener.activity
                // The retouch event name ends with the remote-config user group, so each group
                // gets its own event name.
                if (activity.retouchMode) {
                    val eventName = "airetouch_savepop_ad_${RemoteConfig.getInstance().getUserGroup()}"
                    EventLogger.logEvent("airetouch", eventName, AnalyticsLogger)
                }
                // Acting only in IDLE makes further taps do nothing while an ad is LOADING or
                // SHOWING.
                if (activity.loadingState == PhotoEditActivity.LoadingState.IDLE) {
                    AdManager.loadAd(activity)
                    if (AdManager.isAdReady()) {
                        // The state moves to SHOWING before the save dialog is dismissed, so
                        // DialogDismissListener kind 0, which cancels adTimer only while IDLE,
                        // leaves the timer alone.
                        activity.loadingState = PhotoEditActivity.LoadingState.SHOWING
                        activity.saveDialog?.dismiss()
                        AdManager.requestAd(12, 101, activity, null)
                    } else if (!NetworkUtils.isNetworkConnected(activity)) {
                        // The progress controller is created once and kept on the activity, so
                        // later offline taps reuse it.
                        if (activity.progressController == null) {
                            activity.progressController = ProgressController.create(activity)
                        }
                        val controller = activity.progressController
                        if (controller != null) {
                            controller.show(0, true)
                        }
                    } else {
                        activity.loadingState = PhotoEditActivity.LoadingState.LOADING
                        val dialog = activity.saveDialog
                        if (dialog != null) {
                            // While the ad loads, the sheet can't be cancelled and shows its
                            // result group instead of the progress group.
                            dialog.setCancelable(false)
                            dialog.progressGroup?.visibility = View.GONE
                            dialog.resultGroup?.visibility = View.VISIBLE
                        }
                        // Any earlier timer is cancelled before it is replaced, so only one
                        // timeout is running.
                        activity.adTimer?.cancel()
                        val timeout = RemoteConfig.getInstance().getAdLoadingTimeout()
                        val timer = LoadingTimeoutTimer(timeout, activity)
                        timer.start()
                        activity.adTimer = timer
                        AdManager.showAd(activity, 2, 101)
                    }
                }
            }
            else -> {
                val self = owner as AskDialog
                self.pending = false
                val data = self.listener
                val choice = data.choice
                // Only choice 100 sets the AppState flags that record the pop as the feedback
                // entry.
                if (choice == 100) {
                    AppState.fromAskPop = true
                    AppState.feedbackEntry = "pop"
                }
                val eventName = "a_ask1_choose_N_${data.text}"
                EventLogger.logEvent("ask1", eventName, AnalyticsLogger)
                // Choice 102 opens feedback with type 21 and every other choice uses 17; for
                // example, choice 100 sets the flags above and still uses 17.
                val feedbackType = if (choice == 102) 21 else 17
                FeedbackActivity.Companion.startMeWithDefaults(
                    data.activity,
                    feedbackType,
                    data.flag
                )
                self.dismiss()
            }
        }
    }
}
