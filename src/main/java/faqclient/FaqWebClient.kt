package faqclient

import ai.photo.enhancer.photoclear.pages.faq.FaqActivity
import android.content.Intent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ext.EXTRA_USE_BACKUP_URL
import ext.useBackupUrl

/**
 * Hides the loading bar when the page is done. If the main host fails, the page is reopened once
 * on the backup host; a failing backup only hides the bar.
 */
class FaqWebClient(private val activity: FaqActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.progressView?.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame != true) return
        activity.progressView?.visibility = View.GONE
        if (!useBackupUrl(activity.intent) && !activity.isFinishing) {
            val intent = Intent(activity.intent).putExtra(EXTRA_USE_BACKUP_URL, true)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
