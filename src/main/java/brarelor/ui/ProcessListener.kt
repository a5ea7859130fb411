package brarelor.ui

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back-key handling of a [StatusDialog]: a dialog that may be cancelled reports the cancel to its
 * listener and closes; one that may not (modes 1 to 3) swallows the key.
 */
class ProcessListener(val owner: StatusDialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP && owner.isCancelableOnTouchOutside()) {
            owner.listener.onCancel()
            owner.dismiss()
        }
        return true
    }
}
