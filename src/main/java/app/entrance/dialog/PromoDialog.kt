package app.entrance.dialog

import android.app.Dialog
import android.content.Context

/**
 * The promo dialog that app.ui2.ClickListener closes (its kinds other than 0 and 1): the close
 * first tells [controller]'s listener, then dismisses the dialog.
 */
class PromoDialog(context: Context, @JvmField val controller: Controller) : Dialog(context) {

    /** Holds who is told when the promo is closed. */
    class Controller(@JvmField val listener: Listener)

    fun interface Listener {
        fun onClose()
    }
}
