package app.dialog

import android.view.View

/** The close view of the back-offer sheet: dismissing it runs the sheet's dismiss handling. */
class CloseClickListener(private val dialog: IapBackDialog) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
