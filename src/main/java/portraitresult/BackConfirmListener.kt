/*
 * Handles the back-confirm sheet's buttons on the portrait result page. Watching an ad or opening
 * the purchase page flags the screen as awaiting an unlock, and exit leaves the page.
 */
package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import adcore.RewardedAdLoader
import app.device.NetworkUtils
import portraitdialog.BackConfirmDialog

/**
 * Back sheet of an unsaved portrait result: save after an ad (rewarded load from back), go pro, or
 * leave the page.
 */
class BackConfirmListener(private val activity: AiPortraitResultActivity) : BackConfirmDialog.Listener {
    override fun onWatchAdClick() {
        activity.awaitingUnlock = true
        // A loaded ad unlocks at once. When offline, an error shows and the click is not logged.
        // Otherwise the face dialog shows loading while the ad loads.
        if (RewardedAdLoader.isReady()) {
            activity.applyUnlock(18, false)
        } else if (!NetworkUtils.isConnected(activity)) {
            activity.showProcessError(0, false)
            return
        } else {
            activity.faceDialog?.showLoading()
            activity.startRewardedLoad(false, true)
        }
        activity.logAdSaveClick()
    }

    override fun onProClick() {
        activity.awaitingUnlock = true
        activity.isPurchasePageOpened = true
        // Uses the current stencil when none is pending.
        IapActivity.start(activity, 17, 3001, 17, 1123341, (activity.pendingStencil ?: activity.currentStencil)?.analyticsName())
        activity.logProSaveClick()
    }

    override fun onExitClick() {
        activity.exitPage()
    }

    override fun onCloseClick() {}
}
