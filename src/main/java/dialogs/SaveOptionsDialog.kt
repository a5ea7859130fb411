package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/**
 * The save sheet: watch an ad to save, or go pro; opened from back ([type] 10 with the rewarded ad,
 * 12 without) it also offers to leave. [type] 11 is the save click.
 */
class SaveOptionsDialog(page: NewResultShowActivity, var type: Int, val listener: Listener) : ResultPageSheet(page) {
    interface Listener {
        /** [byUser] true when the close button closed it. */
        fun onClose(byUser: Boolean)
        fun onAdFreeClick()
        fun onExitClick()
        fun onWatchAdClick()
    }

    private var closedByUser = false

    override fun configure() {
        titleView?.setText(R.string.p15_save_title)
        applyType()
    }

    /** Shows the sheet with the choices of [type]; a page that forbids screenshots keeps it secure too. */
    fun setup(type: Int, colorize: Boolean, screenshotAllowed: Boolean) {
        this.type = type
        applyType()
        refreshAdState(screenshotAllowed)
        show()
    }

    fun refreshAdState(screenshotAllowed: Boolean) {
        refreshAdState()
        setSecure(!screenshotAllowed)
    }

    private fun applyType() {
        watchAdButton?.visibility = if (type == 12) View.GONE else View.VISIBLE
        exitButton?.visibility = if (page.isFromBack) View.VISIBLE else View.GONE
    }

    override fun onCloseClicked() {
        closedByUser = true
        dismiss()
    }

    override fun onWatchAdClicked() = listener.onWatchAdClick()
    override fun onProClicked() = listener.onAdFreeClick()
    override fun onExitClicked() {
        dismiss()
        listener.onExitClick()
    }

    override fun onDismissed() {
        listener.onClose(closedByUser)
        closedByUser = false
    }
}
