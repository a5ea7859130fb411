package portraitdialog

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View

/**
 * Remove-watermark sheet: the watermark goes after a rewarded ad. While it waits for the ad it is
 * "active"; [close] ends that state and closes the sheet without notifying.
 */
class ShareRewardDialog(activity: AiPortraitResultActivity, val onWatchAd: () -> Unit) : PortraitSheetDialog(activity) {
    var isActive = false

    /** Whether the sheet is on screen (the name the result timers use). */
    val isShown: Boolean get() = isShowing

    override fun configureButtons() {
        giftButton?.visibility = View.GONE
        replaceButton?.visibility = View.GONE
        exitButton?.visibility = View.GONE
        setProStyle(false)
    }

    override fun onWatchAdClicked() {
        isActive = true
        showProcessingState()
        onWatchAd()
    }

    override fun onDismissed() {
        isActive = false
    }

    /** The ad could not be shown now: back to the button, still waiting for the user. */
    fun reload() = resetButtons()

    fun close() {
        isActive = false
        notifyDismiss = false
        dismiss()
    }
}
