package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class which provides common logic for WebView based trackers.
 */
public abstract class WebViewTracker<T> extends TrackerBase implements View.OnLayoutChangeListener {

    // key schedule used by decode(int[], int)
    private static int[] keySchedule = {};

    private Map<WebView, JsBridge> trackers = new WeakHashMap<WebView, JsBridge>();
    private List<WebViewListener> listeners = new ArrayList<WebViewListener>();

    private JsBridge activeTracker;
    private ConfigHelper scriptSender;

    // when set, a refresh prepares ready bridges and dispatches the script to their WebView
    private boolean reportEnabled;

    // when set, page events are forwarded, filtered by allowedPrefixes if any are given
    private boolean trackAll;
    private String pageUrl;
    private List<String> allowedPrefixes;

    /**
     * Starts tracking each WebView of the list.
     *
     * @param webViews the list of WebViews to start tracking
     */
    public final void startTrackingAll(List<WebView> webViews) {
        if (webViews == null) {
            return;
        }
        for (WebView webView : webViews) {
            startTracking(webView);
        }
    }

    /**
     * Starts tracking a WebView unless it is null or already tracked.
     *
     * @param webView the WebView to start tracking
     */
    public final void startTracking(WebView webView) {
        if (webView == null || trackers.containsKey(webView)) {
            return;
        }
        JsBridge tracker = JsBridge.create(webView,
                decode(new int[]{}, 9 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());
        if (activeTracker == null) {
            activeTracker = tracker;
        }
        trackers.put(webView, tracker);
        WebViewListener listener = createLayoutListener();
        listeners.add(listener);
        tracker.addListener(listener);
        refreshTracker(webView);
        webView.addOnLayoutChangeListener(this);
    }

    /**
     * Returns the list of prefixes configured to filter events sent by WebView.
     *
     * @return the list of prefixes or null.
     */
    public static List getPrefixes(WebViewTracker tracker) {
        return tracker.allowedPrefixes;
    }

    public static void refreshTrackerFor(WebViewTracker tracker, WebView view) {
        tracker.refreshTracker(view);
    }

    public static Config.TrackerConfig getConfig(WebViewTracker tracker) {
        return tracker.fetchConfig();
    }

    public static JSONObject parseJson(String postData) {
        return parseJsonParam(postData);
    }

    public static boolean isTrackAll(WebViewTracker tracker) {
        return tracker.trackAll;
    }

    private WebViewListener createLayoutListener() {
        return new AdBridgeWebListener(this);
    }

    private void refreshTracker(WebView view) {
        JsBridge tracker = trackers.get(view);
        if (reportEnabled) {
            if (tracker.isReady()) {
                if (!ViewUtils.hasWebViewClient(view)) {
                    tracker.attachClient();
                }
                dispatchView(view);
            }
        }
    }

    private void dispatchView(WebView view) {
        scriptSender.send(view);
    }

    /**
     * Configures how tracked WebViews are handled.
     *
     * @param enableWebReporting - enables preparing ready bridges and dispatching the script on refresh
     * @param enableFullTracking - enables forwarding of page events
     */
    public final void configure(String webTokenKey, List<String> allowedPrefixes, boolean enableWebReporting, boolean enableFullTracking, boolean useOccurrenceCheck) {
        this.reportEnabled = enableWebReporting;
        this.scriptSender = new ConfigHelper(webTokenKey, useOccurrenceCheck);
        this.trackAll = enableFullTracking;
        this.allowedPrefixes = allowedPrefixes;
    }

    /**
     * Releases all resources captured by WebViewTracker.
     */
    public final void release() {
        for (WebView view : trackers.keySet()) {
            view.removeOnLayoutChangeListener(this);
            JsBridge tracker = trackers.get(view);
            for (WebViewListener listener : listeners) {
                tracker.removeListener(listener);
            }
        }
        listeners.clear();
        activeTracker = null;
        trackers.clear();
    }

    /**
     * Returns the configuration of the active bridge.
     * @return the configuration or null
     */
    private Config.TrackerConfig fetchConfig() {
        if (activeTracker != null) {
            return activeTracker.getConfig();
        }
        return null;
    }

    /**
     * Sets the page url returned by getPageUrl.
     */
    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    private static void putAttachedFlag(JSONObject object, WebView view) {
        if (view != null) {
            try {
                object.put(JsonKeys.WINDOW_ATTACHED, view.getWindowToken() != null);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Decodes a URL-encoded JSON string.
     * @return the parsed object, or an empty one when the string is empty or cannot be parsed
     */
    private static JSONObject parseJsonParam(String postData) {
        try {
            String jsonString = URLDecoder.decode(postData,
                    decode(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 5).intern());
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                return jsonObject;
            }
        } catch (Exception e) {
            Logger2.errorIfDebug(decode(new int[]{}, 16 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(),
                    decode(new int[]{}, Long.signum(android.os.Process.getElapsedCpuTime()) + 17).intern(), e);
        }

        return new JSONObject();
    }

    @Override
    public final void sendPageInfo(JSONObject payload, Object webView, Object data) {
        reportPage(payload, (WebView) webView, (T) data);
    }

    @Override
    public final void sendEvent(JSONObject payload, Object webView, Object data) {
        reportEvent(payload, (WebView) webView, (T) data);
    }

    @Override
    public final String getPageUrl(Object data) {
        return pageUrl;
    }

    public final void reportPage(JSONObject payload, WebView webView, T data) {
        putAttachedFlag(payload, webView);
        super.sendPageInfo(payload, webView, data);
    }

    private void reportEvent(JSONObject payload, WebView webView, T data) {
        payload.remove(JsonKeys.PAGE_FLAG);
        super.sendEvent(payload, webView, data);
    }

    /**
     * Returns the WebView of the active bridge.
     *
     * @return the WebView or null.
     */
    public final WebView getWebView() {
        if (activeTracker != null) {
            return activeTracker.getWebView();
        }
        return null;
    }

    /**
     * Creates a new instance of T for the WebView given as a parameter.
     *
     * @param webView the WebView to create a new instance for.
     * @return the newly created instance.
     */
    public abstract T createTracker(WebView webView);

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            if (v instanceof WebView) {
                WebView view = (WebView) v;
                if (trackers.containsKey(view)) {
                    refreshTracker(view);
                }
            }
        } catch (Throwable e) {
            ErrorReporter2.report(decode(new int[]{}, 17 - Long.signum(ViewConfiguration.getZoomControlsTimeout())).intern(),
                    decode(new int[]{}, 22 - ImageFormat.getBitsPerPixel(0)).intern(), e, false);
        }
    }

    // block decoder: each pair of ints is run through 16 Feistel rounds keyed by keySchedule
    private static String decode(int[] data, int length) {
        synchronized (BlockCipherState.lock) {
            char[] block = new char[4];
            char[] out = new char[data.length << 1];
            int[] keys = (int[]) keySchedule.clone();
            BlockCipherState.index = 0;
            while (BlockCipherState.index < data.length) {
                int index = BlockCipherState.index;
                block[0] = (char) (data[index] >> 16);
                block[1] = (char) data[index];
                block[2] = (char) (data[index + 1] >> 16);
                block[3] = (char) data[index + 1];
                BlockCipherState.left = (block[0] << 16) + block[1];
                BlockCipherState.right = (block[2] << 16) + block[3];
                BlockCipherState.swapKeys(keys);
                for (int round = 0; round < 16; round++) {
                    BlockCipherState.left ^= keys[round];
                    int mixed = BlockCipherState.mix(BlockCipherState.left) ^ BlockCipherState.right;
                    int previous = BlockCipherState.left;
                    BlockCipherState.left = mixed;
                    BlockCipherState.right = previous;
                }
                int previous = BlockCipherState.left;
                BlockCipherState.left = BlockCipherState.right;
                BlockCipherState.right = previous;
                BlockCipherState.right ^= keys[16];
                BlockCipherState.left ^= keys[17];
                int leftValue = BlockCipherState.left;
                int rightValue = BlockCipherState.right;
                block[0] = (char) (leftValue >>> 16);
                block[1] = (char) leftValue;
                block[2] = (char) (rightValue >>> 16);
                block[3] = (char) rightValue;
                BlockCipherState.swapKeys(keys);
                int position = BlockCipherState.index;
                out[position << 1] = block[0];
                out[(position << 1) + 1] = block[1];
                out[(position << 1) + 2] = block[2];
                out[(position << 1) + 3] = block[3];
                BlockCipherState.index = position + 2;
            }
            return new String(out, 0, length);
        }
    }
}
