package app.result.ui

import android.content.DialogInterface
import provider.AdManagerSelector

/**
 * Dismiss listener of [QuitAdDialog]: the dialog no longer counts as shown and stops listening to
 * the banner ad manager it registered with in setupViews.
 */
class QuitAdDismissListener(private val dialog: QuitAdDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        dialog.shown = false
        AdManagerSelector.getAdManager().removeListener(dialog)
    }
}
