/*
 * Handles the retain sheet's buttons; close does nothing beyond the sheet's own dismiss.
 */
package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import adcore.RewardedAdLoader
import app.device.NetworkUtils
import portraitdialog.BackRetainDialog

/** Retain sheet on back: keep the result by watching an ad (rewarded load from back), or leave. */
class BackRetainListener(private val activity: AiPortraitResultActivity) : BackRetainDialog.Listener {
    override fun onWatchAdClick() {
        activity.awaitingUnlock = true
        // A ready ad unlocks at once. When offline, an error shows and the click is not logged.
        // Otherwise the back dialog shows loading while the ad loads.
        if (RewardedAdLoader.isReady()) {
            activity.applyUnlock(18, false)
        } else if (!NetworkUtils.isConnected(activity)) {
            activity.showProcessError(0, false)
            return
        } else {
            activity.backDialog?.showLoading()
            activity.startRewardedLoad(false, true)
        }
        activity.logAdSaveClick()
    }

    override fun onExitClick() {
        activity.exitPage()
    }

    override fun onCloseClick() {}
}
