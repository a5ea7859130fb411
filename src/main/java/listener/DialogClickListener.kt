package listener

import android.app.Dialog
import android.view.View

/** Click on a dialog's secondary text button (e.g. the entrance sheet's tvAlso, variant 2): closes the dialog. */
class DialogClickListener(private val dialog: Dialog, private val variant: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (variant == 2) dialog.dismiss()
    }
}
