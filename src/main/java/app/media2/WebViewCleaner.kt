/*
 * Tears down a WebView one step at a time and ends with destroy.
 */
package app.media2

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

object WebViewCleaner {

    /** Stops loading, clears client callbacks, loads about:blank, pauses, clears tag, cache and history, detaches, and destroys the [WebView]. */
    fun clearWebView(webView: WebView?) {
        if (webView == null) return
        // Each step runs in its own runCatching, so an exception from one is swallowed and the
        // later steps still run.
        Result.runCatching { webView.stopLoading() }
        Result.runCatching {
            webView.webChromeClient = WebChromeClient()
            webView.webViewClient = WebViewClient()
        }
        Result.runCatching { webView.loadUrl("about:blank") }
        Result.runCatching { webView.onPause() }
        Result.runCatching { webView.tag = null }
        Result.runCatching { webView.clearCache(true) }
        // The view is removed from its parent before destroy, which comes last; a parent that is
        // not a ViewGroup is left as is.
        Result.runCatching { webView.parent?.let { parent -> (parent as? ViewGroup)?.removeView(webView) } }
        Result.runCatching { webView.removeAllViews() }
        Result.runCatching { webView.clearHistory() }
        Result.runCatching { webView.destroy() }
    }
}
