package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import app.device.NetworkUtils
import app.helper.StencilConfigHelper
import app.result.ui.QuitAdDialog
import android.view.View
import provider.AdManager

/**
 * [QuitAdDialog.QuitAdListener] implementation for the result screen.
 *
 * Handles the quit ad dialog flow:
 * - Unlock button click: shows the ad, waits for it to load, or resumes
 * - Ad shown changed: clears the pending resume
 * - Retry requested: delegates to the activity
 */
class ResultDialogListener(
    val activity: ResultShowBaseActivity
) : QuitAdDialog.QuitAdListener {

    override fun onAdShownChanged(adShown: Boolean) {
        if (adShown) {
            activity.pendingResume = false
        }
    }

    override fun onRetryRequested() {
        // A retry request finishes the screen with cleanup and does not reload in place.
        activity.finishWithCleanup()
    }

    override fun onUnlockClick() {
        // If a stencil offer is shown instead, the promo dialog closes and the ad flow is skipped.
        if (StencilConfigHelper.showStencilIfEligible(activity)) {
            activity.promoDialog?.dismiss()
            return
        }

        // Marked before any branch so that a later ad result or a countdown knows to resume.
        activity.pendingResume = true
        if (!activity.interstitialDone) {
            if (!AdManager.isReady()) {
                // Offline with no ad ready, only a loading dialog is shown and no countdown
                // starts.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    activity.showLoadingDialog()
                    return
                }
                val dialog = activity.promoDialog
                if (dialog != null) {
                    dialog.adGroup?.visibility = View.GONE
                    dialog.placeholderGroup?.visibility = View.VISIBLE
                }
                // While the ad loads, the dialog swaps its ad group for a placeholder during the
                // countdown.
                ResultShowBaseActivity.startCountdown(activity, true)
            } else {
                AdManager.prepare(activity)
                AdManager.showAd(
                    13,
                    activity.getProcessCode(),
                    activity,
                    null
                )
            }
        } else {
            // An ad that already finished means the flow resumes straight away.
            activity.resumeAfterAd()
        }
    }
}
