package policyweb

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps links inside the policy WebView; when the main page fails to load, the empty view is shown
 * in its place and the loading bar is hidden.
 */
class PolicyWebViewClient(private val activity: PrivacyPolicyActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.webProgressView?.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame == true) {
            activity.webProgressView?.visibility = View.GONE
            activity.emptyContainer?.visibility = View.VISIBLE
        }
    }
}
