/*
 * Maps WebView progress 0–100 onto the activity's progress view as a 0–1 fraction and hides it at
 * 100. Nothing happens while the view is null.
 */
package faqclient

import ai.photo.enhancer.photoclear.pages.faq.FaqActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Moves the FAQ page's loading bar with the load progress. */
class FaqChromeClient(private val activity: FaqActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val progressView = activity.progressView ?: return
        // For example, 45 becomes 0.45f, and invalidate redraws it.
        progressView.progress = newProgress / 100f
        progressView.invalidate()
        progressView.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}
