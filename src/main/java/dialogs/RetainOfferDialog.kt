package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/**
 * Shown when a user who closed a paywall leaves the unsaved result: the offer once more ([style] 0
 * for a new user, 1 otherwise), or leave.
 */
class RetainOfferDialog(page: NewResultShowActivity, val style: Int, val listener: Listener) : ResultPageSheet(page) {
    interface Listener {
        fun onClaim()
        fun onLeave()
        fun onDismiss()
    }

    override fun configure() {
        titleView?.setText(R.string.p15_retain_title)
        proButton?.setText(if (style == 0) R.string.p15_offer_trial else R.string.p15_offer_buy)
        watchAdButton?.visibility = View.GONE
    }

    fun showDialog() = show()

    fun dismissDialog() = dismiss()

    override fun onProClicked() = listener.onClaim()
    override fun onExitClicked() = listener.onLeave()
    override fun onDismissed() = listener.onDismiss()
}
