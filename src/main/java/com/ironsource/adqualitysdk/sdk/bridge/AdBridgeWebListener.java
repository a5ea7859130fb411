/*
 * Routes WebView bridge callbacks into the outer WebViewTracker. A script message is split at its
 * first '?' into an action and a query, and the action is compared with decoded constant strings
 * to pick one route: refresh the view, handle an event, handle an event with the tracker's state,
 * handle an update with one key removed, or log four query fields through ErrorReporter2. Page
 * events become tasks handed to ThreadDispatcher. reportUrl wraps the URL in a nested JSON payload
 * and sends it with a tracker made for that web view.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.json.JSONObject;

final class AdBridgeWebListener implements WebViewListener {
    /**
     * Seed and counter pairs shared by every instance; the seeds key the two decoding helpers, and
     * the counters are rewritten modulo 128 by most callbacks.
     */
    private static long xorSeedB = 9054291176946501344L;
    private static int tickB = 0;

    private static long xorSeedA = -2180627017938305695L;
    private static int tickA = 1;

    // Decodes an obfuscated string: the first four chars of the permuted buffer serve as the key.
    private static String decodeStringPair(String s, int key) {
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (MathUtils.lock) {
            // The loop keeps its position in MathUtils' static fields, so the whole loop must hold
            // MathUtils.lock.
            char[] decoded = MathUtils.permute(xorSeedA, chars, key);
            MathUtils.cursor = 4;
            while (true) {
                int cursor = MathUtils.cursor;
                if (cursor >= decoded.length) {
                    return new String(decoded, 4, decoded.length - 4);
                }
                int index = MathUtils.index = cursor - 4;
                // Each char from position 4 on is xored with one of the first four chars (cursor %
                // 4) and with (cursor - 4) * xorSeedA cut to 16 bits; at cursor 5 that is
                // decoded[1] and 1 * xorSeedA.
                decoded[cursor] = (char) (decoded[cursor] ^ decoded[cursor % 4] ^ index * xorSeedA);
                MathUtils.cursor = cursor + 1;
            }
        }
    }

    // Decodes an obfuscated string by xoring each char with its position-dependent key.
    private static String decodeText(String s, int key) {
        char[] chars = s != null ? s.toCharArray() : null;
        synchronized (PrefStore.lock) {
            // Key and index live in PrefStore's shared statics, which is why PrefStore.lock is
            // held.
            PrefStore.primaryCount = key;
            char[] decoded = new char[chars.length];
            PrefStore.secondaryCount = 0;
            while (true) {
                int index = PrefStore.secondaryCount;
                if (index >= chars.length) {
                    return new String(decoded);
                }
                // Output char = input ^ (key * index) ^ xorSeedB, low 16 bits; with key 3 at index
                // 2 the mask is 6 ^ xorSeedB.
                decoded[index] = (char) (chars[index] ^ PrefStore.primaryCount * index ^ xorSeedB);
                PrefStore.secondaryCount++;
            }
        }
    }

    /**
     * Outer tracker that every callback hands its work to.
     */
    final WebViewTracker this$0;

    public AdBridgeWebListener(WebViewTracker webViewTracker) {
        this.this$0 = webViewTracker;
    }

    /**
     * Static entry point that reaches the private postPageEvent from outside the instance.
     */
    public static void callPostPageEvent(AdBridgeWebListener listener, WebView webView, String url, boolean success) {
        tickA = (tickB + 9) % 128;
        listener.postPageEvent(webView, url, success);
        int i = tickA + 43;
        tickB = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    private void postPageEvent(WebView webView, String url, boolean success) {
        // Enqueues a PageLoadTask, unlike onPageEvent, which submits a FilteredTrackTask.
        ThreadDispatcher.enqueue(new PageLoadTask(this, webView, url, success));
        int i = (tickB + 67) % 128;
        tickA = i;
        if (i % 2 == 0) {
            throw null;
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.WebViewListener
    public final void onScriptMessage(WebView webView, String s, String message) {
        // The message has the form "<action>?<query>" (63 is '?').
        String action = message.substring(0, message.indexOf(63));
        // With no '?' in the message, indexOf returns -1 and the substring on the line above
        // throws.
        String query = message.substring(message.indexOf(63) + 1);
        // The length of (0, 0) is 0, so the sign term is 0 and the key below is 1.
        float length = PointF.length(0.0F, 0.0F);
        if (!action.equals(decodeStringPair("",
                1 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)).intern())) {
            // Tap timeout shifted right by 16 is 0 for small timeouts, giving key 1.
            if (action.equals(decodeStringPair("",
                    1 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                JSONObject jSONObject = WebViewTracker.parseQuery(query);
                WebViewTracker webViewTracker = this.this$0;
                webViewTracker.handleEvent(jSONObject, webView, webViewTracker.createTracker(webView));
                int i = tickB + 3;
                tickA = i % 128;
                if (i % 2 == 0) {
                    int i1 = 61 / 0;
                }
                return;
            }
            long uptimeMillis = SystemClock.uptimeMillis();
            if (action.equals(decodeText("",
                    12162 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                JSONObject jSONObject = WebViewTracker.parseQuery(query);
                WebViewTracker webViewTracker = this.this$0;
                webViewTracker.handleEventWithState(jSONObject, webView, WebViewTracker.stateOf(webViewTracker), this.this$0.createTracker(webView));
                return;
            }
            if (action.equals(decodeText("",
                    59621 - ExpandableListView.getPackedPositionType(0L)).intern())) {
                JSONObject jSONObject = WebViewTracker.parseQuery(query);
                // JsonKeys.EXCLUDED_KEY is dropped before the update handler sees the query.
                jSONObject.remove(JsonKeys.EXCLUDED_KEY);
                WebViewTracker webViewTracker = this.this$0;
                webViewTracker.handleUpdate(jSONObject, webView, webViewTracker.createTracker(webView));
                return;
            }
            if (action.equals(decodeText("", 21313 - View.MeasureSpec.makeMeasureSpec(0, 0))
                    .intern())) {
                JSONObject jSONObject = WebViewTracker.parseQuery(query);
                // Each optString yields "" for a missing key, so logEvent always gets four
                // strings; Color.rgb(0, 0, 0) is -16777216, so that key is 1.
                ErrorReporter2.logEvent(jSONObject.optString(decodeText("", 33961 - KeyEvent.getDeadChar(0, 0)).intern()),
                        jSONObject.optString(decodeText("", 29077 - Color.argb(0, 0, 0, 0)).intern()),
                        jSONObject.optString(decodeStringPair("",
                                Color.rgb(0, 0, 0) + 16777217).intern()),
                        jSONObject.optString(decodeText("",
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 12743).intern()));
            }
            tickA = (tickB + 53) % 128;
            return;
        }
        // Reached only when the action equals the first decoded constant.
        WebViewTracker.refreshView(this.this$0, webView);
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.WebViewListener
    public final void onPageEvent(WebView webView, String url, boolean success) {
        // Processing happens on ThreadDispatcher, not on the calling thread.
        ThreadDispatcher.submit(new FilteredTrackTask(this, webView, url, success));
        int i = (tickA + 55) % 128;
        tickB = i;
        if (i % 2 == 0) {
            return;
        }
        throw null;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.WebViewListener
    public final void onViewRefresh(WebView webView) {
        int i = tickA + 39;
        tickB = i % 128;
        if (i % 2 != 0) {
            WebViewTracker.refreshView(this.this$0, webView);
            int i1 = 47 / 0;
        } else {
            WebViewTracker.refreshView(this.this$0, webView);
        }
        int i2 = tickB + 43;
        tickA = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 53 / 0;
        }
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.WebViewListener
    public final void reportUrl(WebView webView, String url) {
        try {
            // Inner object carries the URL and the page-event type and is nested under
            // JsonKeys.PAYLOAD_KEY.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(JsonKeys.URL_KEY, url);
            jSONObject.put(JsonKeys.TYPE_KEY, JsonKeys.PAGE_EVENT_TYPE);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(JsonKeys.PAYLOAD_KEY, jSONObject);
            WebViewTracker webViewTracker = this.this$0;
            webViewTracker.sendWithTracker(jSONObject2, webView, this, webViewTracker.createTracker(webView));
        } catch (Exception e) {
            // Any failure while building or sending is reported with a false flag, and the early
            // return skips the counter update.
            ErrorReporter2.reportError(decodeStringPair("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 1).intern(), decodeStringPair("", 1 - ExpandableListView.getPackedPositionType(0L)).intern(), e, false);
            return;
        }
        tickB = (tickA + 37) % 128;
    }
}
