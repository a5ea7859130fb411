/*
 * Shows the FAQ page in a WebView, with a JavaScript bridge that opens feedback. initView runs a
 * startup check and compares a slice of the app signature with an expected value, halting the
 * process on a mismatch or any exception. It then reads the entry type from the intent.
 * applyEdgeToEdge builds a query from package, version, entry type, language and two subscription
 * prices, and picks the primary or backup FAQ address based on the intent. It loads that address,
 * or opens it externally and finishes when no WebView exists. onDestroy removes the bridge before
 * clearing the WebView.
 */
package ai.photo.enhancer.photoclear.pages.faq

import app.iap.IapRepo
import log.Logger
import app.helper.SubscriptionHelper
import ext.useBackupUrl
import urls.UrlConfig

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.a_splash.SplashProgressView
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView

import app.media2.WebViewUtil
import app.media2.WebViewCleaner
import app.device.LanguageUtils
import app.security6.IntegrityChecker
import app.security.SignatureVerifier as StartupGuard
import faqclient.FaqWebClient
import faqclient.FaqChromeClient

import java.net.URLEncoder
import java.util.Arrays
import java.util.HashMap

open class FaqActivity : BaseActivity() {

    var webView: WebView? = null
    var progressView: SplashProgressView? = null

    // 入口类型
    var entryType: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_faq

    override fun initView() {
        StartupGuard.check(this)
        val random = IntegrityChecker.random
        try {
            // 校验签名片段
            val left = IntegrityChecker.getAppSignature(this)
                .substring(1252, 1283)
                .toByteArray(Charsets.UTF_8)
            val right = "18bb7fc2de2129c32f76991ec51c959".toByteArray(Charsets.UTF_8)
            // The clock parity picks the comparison. On even milliseconds, only indices 0 through
            // c are compared, where c is drawn from 0 up to but not including left.size / 2; for
            // 31 bytes, c is 0 to 14. On odd milliseconds, Arrays.equals compares the whole array.
            val equals = if (System.currentTimeMillis() % 2 == 0L) {
                var flag = 0x8000000
                val c = random.nextInt(0, left.size / 2)
                loop@ for (i in 0..c) {
                    if (left[i] != right[i]) {
                        flag = 16
                        break@loop
                    }
                }

                // The flag keeps its start value only if no compared byte differed. The xor with
                // that value is then zero, which gives true; any difference sets the flag to 16
                // and the branch halts.
                if ((flag xor 0x8000000) == 0) {
                    true
                } else {
                    IntegrityChecker.haltJvm()
                }
            } else {
                Arrays.equals(right, left)
            }

            if (!equals) {
                IntegrityChecker.haltJvm()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityChecker.haltJvm()
        }

        // A missing extra gives entry type 0, which is then sent to the page as localindex.
        entryType = intent.getIntExtra("ei_ft", 0)
    }

    override fun applyEdgeToEdge() {
        window?.statusBarColor = Color.BLACK
        applyTopInset(R.id.cl_root_bar)
        super.applyEdgeToEdge()

        findViewById<View>(R.id.iv_back)?.apply {
            setOnClickListener { onBackPressed() }
        }

        val map = HashMap<String, String>()

        // 包名
        map["pkg"] = packageName
        // 版本号
        map["version"] = try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode
            else pi.versionCode.toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }.toString()
        map["localindex"] = entryType.toString()
        // The language enum's name is lowercased before it is sent.
        val lanKey = LanguageUtils.getAppLanguage(this).name.lowercase()
        map["lan"] = lanKey
        // iap价格
        val product = SubscriptionHelper.priceProduct()
        map["price"] = IapRepo.getInstance(this).getPrice(product.first, product.second)
        val freeDay = SubscriptionHelper.freeDayProduct()
        // "/month" is appended to the raw price before encoding, so the suffix is encoded twice
        // along with the price.
        map["freeday"] = "${IapRepo.getInstance(this).getPrice(freeDay.first, freeDay.second)}/month"

        val sb = StringBuilder()
        sb.append(
            if (useBackupUrl(intent))
                UrlConfig.BACKUP_FAQ_URL
            else
                UrlConfig.FAQ_URL
        )
        // Each parameter below adds a leading "&", so the query starts "?&"; as with any HashMap,
        // the parameter order is not fixed.
        sb.append("?")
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
            background?.alpha = 0
            settings?.javaScriptEnabled = true
            // The bridge is exposed to page scripts as JSObject; only methods annotated with
            // JavascriptInterface, here clickContactUs, are callable.
            addJavascriptInterface(JsBridge(), "JSObject")
            webViewClient = FaqWebClient(this@FaqActivity)
            webChromeClient = FaqChromeClient(this@FaqActivity)
            loadUrl(url)
        }
    }

    override fun onDestroy() {
        try {
            // The interface is removed before the WebView is cleared, so the page cannot reach the
            // bridge during teardown.
            webView?.removeJavascriptInterface("JSObject")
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

    inner class JsBridge {

        // 联系我们
        @JavascriptInterface
        fun clickContactUs() {
            Logger.logBeta("clickContactUs")
            // Contact-us taps from the page open the feedback screen with this activity and the
            // fixed argument 7.
            FeedbackActivity.startMeWithDefaults(
                this@FaqActivity,
                7
            )
        }
    }
}
