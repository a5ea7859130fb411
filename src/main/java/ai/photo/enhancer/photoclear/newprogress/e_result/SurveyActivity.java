package ai.photo.enhancer.photoclear.newprogress.e_result;

import ai.photo.enhancer.photoclear.R;
import ai.photo.enhancer.photoclear.pages.a_splash.SplashProgressView;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.DebugLogHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Survey Activity
 * Displays an in-app survey form by loading a URL in a WebView.
 *
 * 调查问卷 Activity
 * 通过在 WebView 中加载 URL 来展示应用内的调查表单。
 */
public class SurveyActivity extends base.BaseActivity {

    public WebView webView;
    public SplashProgressView progressBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_survey;
    }

    @Override
    public void initData() {
        // No initial data needed
        // 无需初始数据
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        // Configure status bar with a black background
        // 配置系统状态栏（黑色背景）
        getWindow().setStatusBarColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.color_black, null));

        // Initialize views
        // 初始化视图
        webView = findViewById(R.id.view_webview);
        progressBar = findViewById(R.id.progress_bar);

        // Back button listener
        // 返回按钮监听器
        View ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new handler.BackClickListener(this, 9));
        }

        // Configure WebView
        // 配置 WebView
        if (webView != null) {
            // Transparent background
            // 透明背景
            webView.setBackgroundColor(0);
            Drawable bg = webView.getBackground();
            if (bg != null) bg.setAlpha(0);

            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Enable JavaScript for surveys
                // 启用 JavaScript 以支持调查问卷
                settings.setJavaScriptEnabled(true);
            }

            // Client implementation for handling page loads
            // 处理页面加载的客户端实现
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Load all links within this WebView
                    // 在此 WebView 中加载所有链接
                    if (url != null && view != null) {
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // Update progress bar based on loading percentage
            // 根据加载百分比更新进度条
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                        if (progressBar != null) progressBar.setProgress(newProgress / 100f);
                    }
                }
            });
        }

        // Load the survey URL
        // 加载调查问卷 URL
        if (webView != null) {
            webView.loadUrl(surveyUrl);
        }
    }

    public static final String surveyUrl = DebugLogHelper.decode("", "");

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
