package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import android.view.View

/** The buy button of a paywall page; kind 0 is the renewal page, which starts its purchase. */
class BuyClickAction(private val target: Any, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> (target as IapRenewActivity).startPurchase()
        }
    }
}
