/*
 * Callbacks for a WebView's page start, load result, ready state and messages received from its
 * scripts, each with the URL where one is given.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;

public interface WebViewListener {
    void onPageStarted(WebView webView, String url);

    void onPageLoadResult(WebView webView, String url, boolean success);

    void onPageReady(WebView webView);

    void onScriptMessage(WebView webView, String url, String messages);
}
