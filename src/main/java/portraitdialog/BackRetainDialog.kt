package portraitdialog

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/**
 * Retain sheet shown on back: keep the result by watching an ad, or leave. [adListener] is the
 * native-ad request the sheet made, which the screen cancels when it closes.
 */
class BackRetainDialog(activity: AiPortraitResultActivity, val listener: Listener) : PortraitSheetDialog(activity) {
    interface Listener {
        fun onWatchAdClick()
        fun onExitClick()
        fun onCloseClick()
    }

    val adListener: Any = this

    override fun configureButtons() {
        giftButton?.visibility = View.GONE
        replaceButton?.visibility = View.GONE
        setProStyle(false)
    }

    override fun onCloseClicked() = listener.onCloseClick()
    override fun onWatchAdClicked() = listener.onWatchAdClick()
    override fun onExitClicked() = listener.onExitClick()
}
