/*
 * A JsonEventHandler that ignores every event. Each interface method casts its second argument to
 * WebView and its last to View, then calls an empty onWebView hook. Hooks are not paired with
 * events by name, so a subclass must check which event reaches the hook it overrides.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public class NoOpWebViewTracker implements JsonEventHandler {

  public void onWebViewLoaded(JSONObject jsonObject, WebView webView, View view) {

  }

  public void onWebViewStarted(JSONObject jsonObject, WebView webView, View view) {

  }

  public void onWebViewStopped(JSONObject jsonObject, WebView webView, View view) {

  }

  public void onWebViewError(JSONObject jsonObject, WebView webView, View view) {

  }

  public void onWebViewReady(JSONObject jsonObject, WebView webView, View view) {

  }

  @Override
  public void onVisible(JSONObject jsonObject, Object webView, Object view) {
    // Visible events arrive at onWebViewLoaded.
    onWebViewLoaded(jsonObject, (WebView) webView, (View) view);
  }

  @Override
  public void onImpression(JSONObject jsonObject, Object webView, Object view) {
    // Impression events arrive at onWebViewError.
    onWebViewError(jsonObject, (WebView) webView, (View) view);
  }

  public void onWebViewAction(JSONObject jsonObject, WebView webView, Object o, View view) {

  }

  public void onWebViewEvent(JSONObject jsonObject, WebView webView, Object o, View view) {

  }

  public void onWebViewMessage(JSONObject jsonObject, WebView webView, Object o, View view) {

  }

  @Override
  public void onChanged(JSONObject jsonObject, Object webView, Object o, Object view) {
    // Changed events arrive at onWebViewAction, with the extra object passed through.
    onWebViewAction(jsonObject, (WebView) webView, o, (View) view);
  }

  @Override
  public void onAttached(JSONObject jsonObject, Object webView, Object view) {
    // Attached events arrive at onWebViewStopped.
    onWebViewStopped(jsonObject, (WebView) webView, (View) view);
  }

  @Override
  public void onRemoved(JSONObject jsonObject, Object webView, Object view) {
    // Removed events arrive at onWebViewReady.
    onWebViewReady(jsonObject, (WebView) webView, (View) view);
  }

  @Override
  public void onReady(JSONObject jsonObject, Object webView, Object view) {
    // Ready events arrive at onWebViewStarted.
    onWebViewStarted(jsonObject, (WebView) webView, (View) view);
  }

  @Override
  public void onClicked(JSONObject jsonObject, Object webView, Object o, Object view) {
    // Clicked events arrive at onWebViewEvent.
    onWebViewEvent(jsonObject, (WebView) webView, o, (View) view);
  }

  @Override
  public void onScrolled(JSONObject jsonObject, Object webView, Object o, Object view) {
    // Scrolled events arrive at onWebViewMessage.
    onWebViewMessage(jsonObject, (WebView) webView, o, (View) view);
  }
}
