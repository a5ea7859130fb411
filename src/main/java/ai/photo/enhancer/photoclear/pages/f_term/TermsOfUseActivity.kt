/*
 * Shows the terms of use in an in-app WebView and opens them externally when no WebView can be
 * created. initView runs the signature and install checks. applyEdgeToEdge then themes the status
 * bar, builds a query from the package name, version code and a dark-colour flag, and loads it
 * with terms-specific clients. Back presses step through the WebView history first. The lifecycle
 * callbacks pause, resume and finally clear the WebView.
 */
package ai.photo.enhancer.photoclear.pages.f_term

import log.Logger

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RTerm
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashProgressView

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import java.net.URLEncoder
import java.util.HashMap

import app.security.SignatureVerifier
import app.media2.WebViewUtil
import app.media2.WebViewCleaner
import app.device.setDebouncedClickListener
import termsclient.TermsWebClient
import termsclient.TermsChromeClient
import app.security.SignatureVerifier as Guard

open class TermsOfUseActivity : BaseActivity() {

    // 打开使用条款页面
    object Launcher {
        fun open(context: Context) {
            // The plain intent targets RTerm, and the companion open delegates here, so both entry
            // points behave the same way.
            context.startActivity(
                Intent(context, RTerm::class.java)
            )
        }
    }

    companion object {
        fun open(context: Context) = Launcher.open(context)
    }

    var webView: WebView? = null
    var progressView: SplashProgressView? = null
    override fun getLayoutId(): Int = R.layout.activity_terms_of_use

    override fun initView() {
        SignatureVerifier.verify(this)
        Guard.verifyInstall(this)
    }

    override fun applyEdgeToEdge() {
        window?.statusBarColor = Color.BLACK
        // The top inset is applied to the bar before the base edge-to-edge step runs.
        applyTopInset(R.id.cl_root_bar)
        super.applyEdgeToEdge()

        findViewById<View>(R.id.iv_back)?.apply {
            setDebouncedClickListener { onBackPressed() }
        }

        val map = HashMap<String, String>()

        // 包名
        map["pkg"] = packageName
        // 版本号
        map["version"] = try {
            // On Android P and later the long version code is used; earlier versions widen the int
            // code. Any failure yields "0", so the parameter is always present.
            val pi = packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode
            else pi.versionCode.toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }.toString()
        // 深色
        map["color"] = "1"

        val sb = StringBuilder()
        // The base already ends in "?", and each parameter then adds "&", so the query begins
        // "?&pkg=". HashMap gives no fixed iteration order, so the parameters may appear in any
        // order.
        sb.append("https://app.example/terms.html?")
        for ((key, value) in map.entries) {
            sb.append("&")
                .append(key)
                .append("=")
                .append(
                    URLEncoder.encode(
                        URLEncoder.encode(value, "UTF-8"),
                        "UTF-8"
                    )
                )
        }
        val url = sb.toString()
        Logger.logBeta("url = $url")

        progressView = findViewById(R.id.progressView)

        val rootView = findViewById<ViewGroup>(R.id.fl_root)
        webView = WebViewUtil.createWebView(rootView)
        // 跳转网页
        if (webView == null) {
            WebViewUtil.openUrl(this, url)
            finish()
            return
        }
        webView?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            // Both the background colour and the drawable alpha are cleared so that the activity's
            // own background shows through the page.
            background?.alpha = 0
            settings?.javaScriptEnabled = true
            webViewClient = TermsWebClient(this@TermsOfUseActivity)
            webChromeClient = TermsChromeClient(this@TermsOfUseActivity)
            loadUrl(url)
        }
    }

    override fun onBackPressed() {
        // Back steps through the page history while there is any; only at its start does the
        // activity handle back.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        try {
            // Cleanup sits inside try so that a failure still reaches super.onDestroy. Nulling the
            // field makes the later safe calls skip.
            WebViewCleaner.clearWebView(webView)
            webView = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }
}
