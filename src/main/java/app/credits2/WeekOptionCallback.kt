/*
 * On a purchase from the low-price retention dialog, dismisses the stay pop and logs two events
 * tagged week only if it is showing, then always refreshes the VIP state.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import app.analytics.EventLogger
import ui.iap.IapLowPriceRetentionDialog as LowPriceRetentionDialog

class WeekOptionCallback(private val activity: MiroToActivity) : LowPriceRetentionDialog.PurchaseListener {
    override fun onPurchased() {
        if (this.activity.isStayPopShowing) {
            this.activity.dismissStayPop()
            EventLogger.log("iap_credits_staypop_buy", "week")
            EventLogger.log("iap_editor_buy", "week")
        }
        this.activity.refreshVipState()
    }
}
