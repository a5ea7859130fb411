/*
 * The WebView calls these hooks in load order: onPageStarted shows the activity's progress view
 * and onPageFinished hides it. When progressView is null, neither hook changes anything.
 */
package termsclient

import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

/** Keeps the terms screen's progress view in step with page loads; links open in the same view. */
class TermsWebClient(val activity: TermsOfUseActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.progressView?.visibility = View.VISIBLE
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        activity.progressView?.visibility = View.GONE
        super.onPageFinished(view, url)
    }

    /**
     * Loading the link here and returning true keeps navigation in this WebView. With a null url
     * or view, the default decision applies.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null && view != null) {
            view.loadUrl(url)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
