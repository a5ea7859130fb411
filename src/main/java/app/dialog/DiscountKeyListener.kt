package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/** The back key on the discount sheet closes it the same way as its close view. */
class DiscountKeyListener(private val dialog: DiscountDialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP) dialog.listener.onCloseRequested()
        return true
    }
}
