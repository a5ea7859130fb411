package portraitdialog

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/**
 * Sheet shown on back while the result is not saved yet: save it by watching an ad or going pro,
 * or leave. [scene] is the rewarded-ad scene the sheet was opened for.
 */
class BackConfirmDialog(activity: AiPortraitResultActivity, var scene: Int, val listener: Listener) :
    PortraitSheetDialog(activity) {
    interface Listener {
        fun onWatchAdClick()
        fun onProClick()
        fun onExitClick()
        fun onCloseClick()
    }

    override fun configureButtons() {
        giftButton?.visibility = View.GONE
        replaceButton?.visibility = View.GONE
    }

    override fun onCloseClicked() = listener.onCloseClick()
    override fun onWatchAdClicked() = listener.onWatchAdClick()
    override fun onProClicked() = listener.onProClick()
    override fun onExitClicked() = listener.onExitClick()

    /** Shows the sheet for [scene]; [loading] opens it in the ad-loading state; VIP users get no pro entry. */
    fun show(scene: Int, loading: Boolean, isVip: Boolean) {
        this.scene = scene
        setProStyle(!isVip)
        if (loading) showLoading() else resetButtons()
        show()
    }
}
