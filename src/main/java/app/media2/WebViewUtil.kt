/*
 * Creates WebViews inside a container and opens links in another app, logging failures instead of
 * throwing them. createWebView returns null when the container is missing or creating and adding
 * the view fails. openUrl falls back to a toast when starting the view intent fails.
 */
package app.media2

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import log.LogUtil

object WebViewUtil {

    fun createWebView(group: ViewGroup?): WebView? {
        if (group == null) {
            LogUtil.logError("wplnc", IllegalStateException("web view container not found"))
            return null
        }
        // Constructing or adding the view can throw; the failure is logged and null is returned.
        return runCatching {
            WebView(group.context).also { webView ->
                group.addView(webView, ViewGroup.LayoutParams(-1, -1))
            }
        }.getOrElse {
            LogUtil.logError("wplaw", it)
            null
        }
    }

    fun openUrl(context: FragmentActivity, url: String) {
        val opened = runCatching {
            // startActivity throws ActivityNotFoundException when nothing handles the Uri; any
            // throwable here counts as not opened.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    setFlags(268435456)
                }
            )
            true
        }.getOrElse {
            LogUtil.logError("wploib", it)
            false
        }
        if (opened) return
        // No app could open the link, tell the user
        runCatching {
            // The toast is guarded too, so a failure while showing it is only logged.
            Toast.makeText(context, 2131952944, 0).show()
        }.exceptionOrNull()?.let {
            LogUtil.logError("wplfb", it)
        }
    }
}
