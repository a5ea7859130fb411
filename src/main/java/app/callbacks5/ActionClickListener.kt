package app.callbacks5

import android.view.View
import app.media2.WebViewUtil
import app.ui.dialog.WebDialog

/**
 * The web sheet's "show" button: opens the same tips page outside the app (as FaqClickHandler does
 * when no web view can be had).
 */
class ActionClickListener(private val dialog: WebDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = dialog.activity32
        WebViewUtil.openUrl(activity, WebDialog.urlBuilder.buildUrl(activity))
    }
}
