package portraitdialog

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/** Save options of the portrait result for users without Pro: save after an ad, or go pro. */
class SaveConfirmDialog(activity: AiPortraitResultActivity, val listener: Listener) : PortraitSheetDialog(activity) {
    interface Listener {
        fun onWatchAdClick()
        fun onProClick()
        fun onCloseClick()
    }

    override fun configureButtons() {
        giftButton?.visibility = View.GONE
        replaceButton?.visibility = View.GONE
        exitButton?.visibility = View.GONE
    }

    override fun onCloseClicked() = listener.onCloseClick()
    override fun onWatchAdClicked() = listener.onWatchAdClick()
    override fun onProClicked() = listener.onProClick()

    /** Shows the sheet (again) in its current user state. */
    override fun refresh() {
        super.refresh()
        setProStyle(true)
        if (!isShowing) show()
    }
}
