/*
 * Shows the owning WebDialog's progress view while a page loads, and hides it when loading
 * finishes.
 */
package app.ui.dialog

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

class PageWebViewClient(val dialog: WebDialog) : WebViewClient() {

    @Override
    override fun onPageFinished(view: WebView?, url: String?) {
        dialog.progressView?.visibility = View.GONE
        super.onPageFinished(view, url)
    }

    @Override
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        dialog.progressView?.visibility = View.VISIBLE
        super.onPageStarted(view, url, favicon)
    }

    @Override
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A non-null link is loaded in the same WebView, and returning true keeps the system from
        // opening it elsewhere. A null url or view falls back to the default handling.
        if (null != url && null != view) {
            view.loadUrl(url)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
