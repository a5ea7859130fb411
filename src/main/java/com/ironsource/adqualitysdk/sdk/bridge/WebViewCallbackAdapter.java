/*
 * Adapts the generic JSON event contract to WebView and Activity targets. Each interface method
 * casts its target to WebView and its host to Activity, then forwards every other argument to a
 * matching empty hook. Subclasses override only the hooks they need, and the hooks they skip do
 * nothing.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Implements the raw JsonEventHandler type, so the interface methods take Object and do the casts
 * themselves. A target that is not a WebView, or a host that is not an Activity, throws
 * ClassCastException, while null passes through both casts.
 */
public class WebViewCallbackAdapter implements JsonEventHandler {

    @Override
    public void onDetail(JSONObject detail, Object view, Object extra, Object activity) {
        // Detail events go to onCallback with the extra value unchanged.
        onCallback(detail, (WebView) view, extra, (Activity) activity);
    }

    /**
     * Empty by default; override to handle detail events.
     */
    public void onCallback(JSONObject detail, WebView view, Object extra, Activity activity) {
    }

    @Override
    public void onClose(JSONObject detail, Object view, Object activity) {
        onPageClosed(detail, (WebView) view, (Activity) activity);
    }

    public void onPageClosed(JSONObject detail, WebView view, Activity activity) {
    }

    @Override
    public void onFinish(JSONObject detail, Object view, Object activity) {
        onPageFinished(detail, (WebView) view, (Activity) activity);
    }

    public void onPageFinished(JSONObject detail, WebView view, Activity activity) {
    }

    @Override
    public void onLoad(JSONObject detail, Object view, Object activity) {
        onPageLoaded(detail, (WebView) view, (Activity) activity);
    }

    public void onPageLoaded(JSONObject detail, WebView view, Activity activity) {
    }

    @Override
    public void onMessageEvent(JSONObject detail, Object view, Object extra, Object activity) {
        // Message events go to onMessage, and dispatch events go to onDispatch; both keep the
        // extra value.
        onMessage(detail, (WebView) view, extra, (Activity) activity);
    }

    public void onMessage(JSONObject detail, WebView view, Object extra, Activity activity) {
    }

    @Override
    public void onDispatchEvent(JSONObject detail, Object view, Object extra, Object activity) {
        onDispatch(detail, (WebView) view, extra, (Activity) activity);
    }

    public void onDispatch(JSONObject detail, WebView view, Object extra, Activity activity) {
    }

    @Override
    public void onError(JSONObject detail, Object view, Object activity) {
        // Error events go to onPageError, while start, finish, load and close events go to the
        // matching onPage hooks, none of which receive an extra value.
        onPageError(detail, (WebView) view, (Activity) activity);
    }

    public void onPageError(JSONObject detail, WebView view, Activity activity) {
    }

    @Override
    public void onStart(JSONObject detail, Object view, Object activity) {
        onPageStarted(detail, (WebView) view, (Activity) activity);
    }

    public void onPageStarted(JSONObject detail, WebView view, Activity activity) {
    }
}
