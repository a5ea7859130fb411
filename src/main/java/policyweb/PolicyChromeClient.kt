package policyweb

import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Moves the page's loading bar with the load progress and hides it once the page is loaded. */
class PolicyChromeClient(private val activity: PrivacyPolicyActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val progressView = activity.webProgressView ?: return
        progressView.progress = newProgress / 100f
        progressView.invalidate()
        progressView.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}
