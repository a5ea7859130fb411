/*
 * Shows a policy web page inside the app. A launcher builds an intent that carries a locale-tagged
 * page address and theme extras. The activity reads those extras, appends package and dark-mode
 * parameters to the address and loads it in a WebView it creates inside a container. The dark
 * extra picks black or white backgrounds and the system bar appearance, and the color extra fills
 * the action bar and, from SDK 35, the window background. Back presses and the up arrow step
 * through web history before closing, and the WebView follows the activity's pause, resume and
 * destroy calls.
 */
package ai.photo.enhancer.photoclear.pages.policy

import E3.H_2
import E3.Z0_2

import log.logBeta

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPrivacy
import ai.photo.enhancer.photoclear.pages.a_splash.SplashProgressView

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat

import java.util.Locale

import app.media2.WebViewCleaner
import app.media2.WebViewUtil
import app.security.signature.SignatureVerifier
import security.signing.context.ContextSignatureGuard
import app.device.LanguageUtils
import policyweb.InsetsCallback
import policyweb.PolicyChromeClient
import policyweb.PolicyWebViewClient

open class PrivacyPolicyActivity : AppCompatActivity() {

    private var actionBarHelper: androidx.appcompat.app.ActionBar? = null
    private var webView: WebView? = null
    private var mWebContainer: ViewGroup? = null
    var webProgressView: SplashProgressView? = null

    var emptyContainer: ViewGroup? = null


    /**
     * Goes back in the page's history while there is any, so only a press on the first loaded page
     * closes the activity.
     */
    override fun onBackPressed() {
        if (webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abo_privacy_policy)

        SignatureVerifier.verifySignature(this@PrivacyPolicyActivity)
        ContextSignatureGuard.verifySignature(this@PrivacyPolicyActivity)

        val navBarColor = Color.parseColor("#000000")
        window?.navigationBarColor = navBarColor

        // 获取传递过来的数据
        val unused = intent.getStringExtra("email")
        // 设置标题
        try {
            val title = getString(R.string.menu_settings_content_privacy)
            setTitle(title)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            if (actionBarHelper == null) {
                // The support action bar is cached on first use; when the theme provides none it
                // stays null and none of the bar setup runs.
                actionBarHelper = supportActionBar
            }
            val actionBarHelper = this.actionBarHelper
            if (actionBarHelper != null) {
                actionBarHelper.setDisplayHomeAsUpEnabled(true)
                // The color extra defaults to black when absent.
                val primary = intent.getIntExtra("color", Color.BLACK)
                actionBarHelper.setBackgroundDrawable(ColorDrawable(primary))
                actionBarHelper.setElevation(0f)
                actionBarHelper.show()
                val window = window
                // Below SDK 35 the status bar is painted black here; from 35 the decor view is
                // given the color extra instead, further down.
                if (Build.VERSION.SDK_INT < 35) {
                    window.statusBarColor = Color.BLACK
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val intent = intent
        val url = intent.getStringExtra("url")
        // Appends with '&' when the url extra already carries a query string, else with '?'. Example:
        // "…?lang=en_US" with dark true gives "…?lang=en_US&pkg=<packageName>&color=1".
        val finalUrl =
            "$url" + (if (url?.contains('?') == true) "&" else "?") + "pkg=" + packageName + "&color=" + (if (intent.getBooleanExtra(
                    "dark",
                    false
                )
            ) "1" else "0")
        logBeta(finalUrl)

        webProgressView = findViewById(R.id.loading_progress)

        mWebContainer = findViewById(R.id.web_privacy)
        webView = WebViewUtil.createWebView(mWebContainer)
        // If no WebView could be created, the address goes to WebViewUtil.openUrl and the activity
        // closes; the return keeps the rest of the setup from running on a null view.
        if (webView == null) {
            WebViewUtil.openUrl(this, finalUrl)
            finish()
            return
        }
        webView!!.setBackgroundColor(Color.BLACK)

        emptyContainer = findViewById(R.id.web_privacy_empty)

        // The dark extra overrides the black background set above: the page, the empty view and
        // the navigation bar turn white unless dark is true.
        val isDark = getIntent().getBooleanExtra("dark", false)
        if (isDark) {
            webView?.setBackgroundColor(Color.BLACK)
            (emptyContainer as? ViewGroup)?.setBackgroundColor(Color.BLACK)
            window.navigationBarColor = Color.BLACK
        } else {
            webView?.setBackgroundColor(Color.WHITE)
            (emptyContainer as? ViewGroup)?.setBackgroundColor(Color.WHITE)
            window.navigationBarColor = Color.WHITE
        }

        // 状态栏图标/背景
        val w = window
        val root = w.decorView
        val helper = H_2(root)

        // The controller type is picked by SDK level (35 and above, 30 to 34, below 30), each
        // built from the window and the same decor-view helper.
        val controller: Z0_2.g_2 =
            if (Build.VERSION.SDK_INT >= 35) {
                Z0_2.f_2(w, helper)
            } else if (Build.VERSION.SDK_INT >= 30) {
                Z0_2.d_2(w, helper)
            } else {
                Z0_2.c_2(w, helper)
            }

        // c receives true for a light page, that is, when the dark extra is false.
        controller.c(!isDark)

        if (getIntent().hasExtra("color")) {
            val d = getIntent().getIntExtra("color", Color.BLACK)
            // d receives true when the color extra's luminance is at least 0.5; the launcher's
            // Color.BLACK gives 0.0 and so false, while white gives 1.0 and true.
            controller.d(ColorUtils.calculateLuminance(d) >= 0.5)
        }

        if (Build.VERSION.SDK_INT >= 35) {
            val decor = w.decorView
            decor.setBackgroundColor(getIntent().getIntExtra("color", Color.BLACK))
            // From SDK 35 InsetsCallback receives the decor view's window insets.
            val listener = InsetsCallback(this)
            ViewCompat.setOnApplyWindowInsetsListener(decor, listener)
        }

        val settings = webView?.settings
        // JavaScript is enabled and both clients are attached before loadUrl, so the first load
        // already runs with them.
        settings?.javaScriptEnabled = true
        webView?.webViewClient = PolicyWebViewClient(this)
        webView?.webChromeClient = PolicyChromeClient(this)
        webView?.loadUrl(finalUrl)
    }

    override fun onDestroy() {
        try {
            // The WebView is cleared and the field nulled before super.onDestroy, so the field no
            // longer points at a released view.
            webView?.let {
                WebViewCleaner.clearWebView(it)
                webView = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow goes through onBackPressed, so it steps back in web history just like
            // the back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Forwarding pause and resume lets the WebView suspend and restart its processing along
        // with the activity.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }


    object PolicyLauncher {

        @JvmStatic
        fun openPolicy(context: Context) {
            try {
                // The intent targets RPrivacy, not this class directly.
                val intent = Intent(context, RPrivacy::class.java)

                // The query comes from the configuration locale: language en with country US gives
                // "?lang=en_US", an empty country gives "?lang=en", and a missing or empty
                // language leaves the query empty.
                val locale: Locale? = context.getResources().getConfiguration().locale
                var query = ""
                if (locale != null && !TextUtils.isEmpty(locale.language)) {
                    val language = locale.language
                    val country = locale.country

                    query = if (!TextUtils.isEmpty(country)) {
                        "?lang=" + language + "_" + country
                    } else {
                        "?lang=" + language
                    }
                }

                intent.putExtra("url", "https://policy.example/privacypolicy.html$query")
                // This launcher always opens the page in dark mode with a black bar color; any
                // exception while building or starting the intent is only printed.
                intent.putExtra("color", Color.BLACK)
                intent.putExtra("email", "contact@mail.example")
                intent.putExtra("dark", true)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Opens the policy page, as the purchase screens' links call it. */
    object Launcher {
        @JvmStatic
        fun open(context: Context) = PolicyLauncher.openPolicy(context)
    }

    companion object {
        /** Policy page kind the welcome screens open. */
        const val POLICY_FLAG = 0

        /**
         * Launcher.open and the companion's open, start and launch all delegate to openPolicy.
         */
        @JvmStatic
        fun open(context: Context) = PolicyLauncher.openPolicy(context)

        @JvmStatic
        fun start(context: Context) = PolicyLauncher.openPolicy(context)

        @JvmStatic
        fun launch(context: Context) = PolicyLauncher.openPolicy(context)

        @JvmStatic
        fun setTopMargin(topMargin: Int, target: View) {
            // Only margin-capable layout params are changed; an unchanged top margin returns early
            // so the params are not reassigned, because setting layoutParams requests a new
            // layout.
            val layoutParams = target.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                if (layoutParams.topMargin == topMargin) {
                    return
                }
                layoutParams.topMargin = topMargin
                target.layoutParams = layoutParams
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped by LanguageUtils.applyAppLanguage before the activity uses
        // it, so resources resolve with the app's language; the second call passes the activity
        // itself.
        super.attachBaseContext(LanguageUtils.applyAppLanguage(newBase))
        LanguageUtils.applyAppLanguage(this)
    }
}
