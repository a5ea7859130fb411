package portraitdialog

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import appcore.VipCheck

/**
 * Unlock sheet of a stencil result: watch an ad, take the reward gift or go pro. When the user
 * closes it, the listener hears whether the stencil is unlocked by then.
 */
class UnlockStencilDialog(activity: AiPortraitResultActivity, val mode: Int, val listener: Listener) :
    PortraitSheetDialog(activity) {
    interface Listener {
        fun onDismissed(unlocked: Boolean)
        fun onProClick()
        fun onRewardGiftClick()
        fun onWatchAdClick()
        fun onCloseClick()
    }

    override fun configureButtons() {
        replaceButton?.visibility = View.GONE
        exitButton?.visibility = View.GONE
    }

    override fun onCloseClicked() = listener.onCloseClick()
    override fun onWatchAdClicked() = listener.onWatchAdClick()
    override fun onProClicked() = listener.onProClick()
    override fun onGiftClicked() = listener.onRewardGiftClick()
    override fun onDismissed() = listener.onDismissed(VipCheck.isUnlocked(hostActivity))

    /** Preview and result side by side, with the pro entry. */
    fun showProStyle(previewPath: String, resultImagePath: String) {
        isNormalStyle = false
        showPictures(previewPath, resultImagePath)
        setProStyle(true)
        resetButtons()
        show()
    }

    /** Preview and result side by side, without the pro entry. */
    fun showNormalStyle(previewPath: String, resultImagePath: String) {
        isNormalStyle = true
        showPictures(previewPath, resultImagePath)
        setProStyle(false)
        resetButtons()
        show()
    }
}
