/*
 * Click handler for the FAQ entry. It logs two analytics events, then tries to show an in-app
 * WebDialog. If the dialog cannot be built, reports setupFailed, or has no web view, it opens the
 * built URL through WebViewUtil instead.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.ui.dialog.WebDialog
import app.media2.WebViewUtil
import log.LogUtil

internal class FaqClickHandler(private val fragment: ImageListFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        AnalyticsLogger.logImgList("img_list_faq_click_enhance")
        AnalyticsLogger.logImgList("img_list_faq_click_all")
        // Without an activity nothing opens, but the events above are already logged.
        val activity = fragment.activity ?: return

        // A throw from the constructor or initContent is logged and becomes a null dialog, which
        // sends control to the URL fallback.
        val dialog = runCatching {
            WebDialog(activity).also { it.initContent() }
        }.onFailure { LogUtil.logError("etdgi", it) }.getOrNull()

        if (dialog == null || dialog.setupFailed || dialog.webView == null) {
            val url = WebDialog.urlBuilder.buildUrl(activity)
            WebViewUtil.openUrl(activity, url)
        } else {
            dialog.setOnDismissListener(FaqDismissListener(fragment))
            dialog.show()
        }
    }
}
