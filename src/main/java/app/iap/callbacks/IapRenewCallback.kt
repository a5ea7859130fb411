/*
 * Kind 0 calls onBackPressed on an IapRenewActivity owner; any other kind only casts owner to
 * ResolutionDialog, which throws for other types, and does nothing else.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import brarelor.ui.ResolutionDialog

class IapRenewCallback(val owner: Any, val callbackKind: Int) : (Any?) -> Any? {
    public override fun invoke(param1: Any?): Any? =
        when (callbackKind) {
            0 -> {
                (owner as IapRenewActivity).onBackPressed()
                Unit
            }
            else -> {
                owner as ResolutionDialog
                Unit
            }
        }
}
