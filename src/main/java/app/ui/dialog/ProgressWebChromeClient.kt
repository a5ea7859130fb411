/*
 * Toggles the dialog's progress view from the load progress: it is hidden at exactly 100 and
 * visible for any other value.
 */
package app.ui.dialog

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient(val dialog: WebDialog) : WebChromeClient() {

    @Override
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress == 100) {
            dialog.progressView?.visibility = View.GONE
        } else {
            dialog.progressView?.visibility = View.VISIBLE
        }
    }
}
