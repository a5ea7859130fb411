package app.ui.dialog

import android.view.View

/** The web sheet's close button: dismissing also releases its WebView (see WebDialog.dismiss). */
class DismissClickListener(private val dialog: WebDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
