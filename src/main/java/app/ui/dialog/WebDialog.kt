/*
 * Bottom sheet that hosts a WebView and loads a tips page. setupListeners creates the WebView
 * inside the container, wires the progress view and the dismiss and show buttons, and installs
 * PageWebViewClient and ProgressWebChromeClient. It then loads the URL from UrlBuilder and
 * registers SheetShowListener, which resizes the sheet when it is shown. Both cancel and dismiss
 * clear the WebView and set the field to null before closing.
 */
package app.ui.dialog

import ai.photo.enhancer.photoclear.R
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.callbacks5.ActionClickListener
import app.media2.WebViewCleaner
import app.media2.WebViewUtil
import app.sheet.BaseBottomSheetDialog
import contextutil.ColorUtils
import java.net.URLEncoder
import log.Logger

class WebDialog(activity: FragmentActivity) : BaseBottomSheetDialog(activity) {

    val activity32: FragmentActivity = activity
    var webView: WebView? = null
    var progressView: View? = null


    @Override
    override fun cancel() {
        // Both close paths do this cleanup because either one can end the dialog; nulling the
        // field means a later call passes null.
        WebViewCleaner.clearWebView(webView)
        webView = null
        super.cancel()
    }

    @Override
    override fun dismiss() {
        WebViewCleaner.clearWebView(webView)
        webView = null
        super.dismiss()
    }

    @Override
    override fun getLayoutRes():Int {
        return R.layout.dialog_sample_web
    }

    @Override
    override fun setupViews() {
        // With dragging off, the sheet cannot be dragged away while the user scrolls the page.
        behavior.isDraggable = false
        this.window?.setNavigationBarColor(ColorUtils.getColor(activity32, R.color.white))
    }

    @Override
    override fun setupListeners() {
        val container = findViewById<ViewGroup?>(R.id.container)
        webView = WebViewUtil.createWebView(container)
        progressView = findViewById(R.id.progress)
        val dismissView = findViewById<View>(R.id.dismiss)
        dismissView?.setOnClickListener(DismissClickListener(this))
        val showView = findViewById<View>(R.id.show)
        showView?.setOnClickListener(ActionClickListener(this))
        // A zero color and zero alpha make the WebView see-through, so the transparent sheet
        // background set in SheetShowListener shows behind the page.
        webView?.setBackgroundColor(0)
        webView?.background?.alpha = 0
        webView?.webViewClient = PageWebViewClient(this)
        webView?.webChromeClient = ProgressWebChromeClient(this)
        webView?.loadUrl(urlBuilder.buildUrl(activity32))
        setOnShowListener(SheetShowListener(this))
    }

    companion object{
        val urlBuilder: UrlBuilder = UrlBuilder()
    }

    class UrlBuilder {
        /**
         * The map holds one entry, so for package com.example.app the result is the base URL
         * followed by "?pkg=com.example.app". Each value is URL-encoded, and pairs are appended
         * with no separator between them.
         */
        fun buildUrl(context: FragmentActivity): String {
            val paramMap = HashMap<String, String?>()
            paramMap["pkg"] = context.packageName
            var result =
                if (paramMap.size > 0) "https://app.example/tips.html?" else "https://app.example/tips.html"
            for ((key, value) in paramMap) {
                result += key + "=" + URLEncoder.encode(value)
            }
            Logger.logBeta("url = $result")
            return result
        }
    }
}
