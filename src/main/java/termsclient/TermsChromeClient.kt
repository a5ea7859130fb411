package termsclient

import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Shows the terms screen's progress view until the page reports 100 percent. */
class TermsChromeClient(val activity: TermsOfUseActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.progressView?.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
    }
}
