package portraitdialog

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** Unlock sheet of a multi-face stencil: watch an ad, take the reward gift, go pro or replace faces. */
class FaceUnlockDialog(activity: AiPortraitResultActivity, val listener: Listener) : PortraitSheetDialog(activity) {
    interface Listener {
        fun onCloseClick()
        fun onWatchAdClick()
        fun onProClick()
        fun onRewardGiftClick()
        fun onReplaceFaceClick()
    }

    override fun configureButtons() {
        exitButton?.visibility = View.GONE
    }

    override fun onCloseClicked() = listener.onCloseClick()
    override fun onWatchAdClicked() = listener.onWatchAdClick()
    override fun onProClicked() = listener.onProClick()
    override fun onGiftClicked() = listener.onRewardGiftClick()
    override fun onReplaceClicked() = listener.onReplaceFaceClick()
}
