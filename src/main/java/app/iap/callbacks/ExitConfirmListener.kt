package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import kotlin.jvm.internal.Ref

/** The exit offer was accepted: the choice is kept in confirmCutBuy for the dismiss handling. */
class ExitConfirmListener(
    private val confirmCutBuy: Ref.BooleanRef,
    private val activity: IapRenewActivity
) : () -> Unit {
    override fun invoke() {
        confirmCutBuy.element = true
    }
}
