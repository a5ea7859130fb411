package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import kotlin.jvm.internal.Ref

/**
 * Dismiss action of the renewal exit offer (kind 0): an accepted offer starts the purchase and
 * marks the page to close afterwards; a declined one closes the page.
 */
class ExitOptionListener(
    private val kind: Int,
    private val confirmCutBuy: Ref.BooleanRef,
    private val activity: IapRenewActivity
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> if (confirmCutBuy.element) {
                activity.finishOnExit = true
                activity.startPurchase()
            } else {
                activity.finish()
            }
        }
    }
}
