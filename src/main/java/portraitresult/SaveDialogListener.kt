package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import adcore.RewardedAdLoader
import app.device.NetworkUtils
import portraitdialog.SaveConfirmDialog

/**
 * Save sheet of the portrait result. Watching an ad saves once the ad is done (or right away when
 * one is ready); Pro opens the purchase page; both wait for the unlock (awaitingUnlock).
 */
class SaveDialogListener(private val activity: AiPortraitResultActivity) : SaveConfirmDialog.Listener {
    override fun onWatchAdClick() {
        activity.awaitingUnlock = true
        if (RewardedAdLoader.isReady()) {
            activity.applyUnlock(18, false)
        } else if (!NetworkUtils.isConnected(activity)) {
            activity.showProcessError(0, false)
            return
        } else {
            activity.saveDialog?.showLoading()
            activity.startRewardedLoad(false, false)
        }
        activity.logAdSaveClick()
    }

    override fun onProClick() {
        activity.awaitingUnlock = true
        activity.isPurchasePageOpened = true
        IapActivity.start(activity, 17, 3001, 17, 1123341, (activity.pendingStencil ?: activity.currentStencil)?.analyticsName())
        activity.logProSaveClick()
    }

    override fun onCloseClick() {
        activity.logTempPopClose()
    }
}
