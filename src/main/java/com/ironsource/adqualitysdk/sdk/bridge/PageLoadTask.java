/*
 * Captures the WebView's original URL and a new tracker value from createTracker, then posts a
 * PageEventTask that reads these final fields to build and send the page event.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;

final class PageLoadTask extends Task2 {
    final AdBridgeWebListener outer;
    final WebView view;
    final String url;
    final boolean flag;

    public PageLoadTask(AdBridgeWebListener o, WebView view, String s, boolean z) {
        super();
        outer = o;
        this.view = view;
        url = s;
        flag = z;
    }

    @Override
    public final void run() {
        String originalUrl = view.getOriginalUrl();
        Object data = outer.tracker.createTracker(view);
        ThreadDispatcher.post(new PageEventTask(this, originalUrl, data));
    }
}
