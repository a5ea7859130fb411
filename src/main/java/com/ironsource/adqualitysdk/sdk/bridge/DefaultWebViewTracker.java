/*
 * Supplies a WebViewTracker whose tracker object for a WebView is whatever
 * ActivityUtils.wrapWebView returns.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;

final class DefaultWebViewTracker extends WebViewTracker {
    public DefaultWebViewTracker() {}

    @Override
    public final Object createTracker(WebView webView) {
        return ActivityUtils.wrapWebView(webView);
    }
}
