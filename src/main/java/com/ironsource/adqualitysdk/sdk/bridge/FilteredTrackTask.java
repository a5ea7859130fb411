/*
 * Forwards a WebView page event to dispatchPageEvent only when the owning tracker has full
 * tracking enabled; if a prefix list is configured, the payload must also start with one of those
 * prefixes.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.webkit.WebView;

import java.util.List;

final class FilteredTrackTask extends Task2 {
    private AdBridgeWebListener outer;
    private WebView view;
    private String payload;
    private boolean flag;

    public FilteredTrackTask(AdBridgeWebListener o, WebView view, String s, boolean z) {
        super();
        outer = o;
        this.view = view;
        payload = s;
        flag = z;
    }

    @Override
    public final void run() {

        if (WebViewTracker.isTrackAll(outer.tracker)) {

            if (WebViewTracker.getPrefixes(outer.tracker) != null && !WebViewTracker.getPrefixes(outer.tracker).isEmpty()) {

                for (String prefix : (List<String>) WebViewTracker.getPrefixes(outer.tracker)) {

                    if (payload.startsWith(prefix)) {
                        AdBridgeWebListener.dispatchPageEvent(outer, view, payload, flag);
                        // The break sends the event at most once even when several prefixes match:
                        // with prefixes "a" and "ab", payload "abc" is dispatched once, on "a".
                        break;
                    }
                }
            } else {
                // A null or empty prefix list means no filtering, so every event is forwarded.
                AdBridgeWebListener.dispatchPageEvent(outer, view, payload, flag);
            }
        }
    }
}
