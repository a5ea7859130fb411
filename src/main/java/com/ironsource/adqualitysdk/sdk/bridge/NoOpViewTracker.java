/*
 * A JsonEventHandler that ignores every event. Each interface method casts its untyped view and
 * activity to View and Activity, then forwards to the empty onView hook for the same event. A
 * subclass can override only the hooks it needs, and clicked, changed and scrolled events also
 * pass an extra object through unchanged.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class NoOpViewTracker implements JsonEventHandler {

  public void onViewImpression(JSONObject jsonObject, View view, Activity activity) {

  }

  public void onViewAttached(JSONObject jsonObject, View view, Activity activity) {

  }

  public void onViewReady(JSONObject jsonObject, View view, Activity activity) {

  }

  public void onViewVisible(JSONObject jsonObject, View view, Activity activity) {

  }

  public void onViewRemoved(JSONObject jsonObject, View view, Activity activity) {

  }

  @Override
  public void onAttached(JSONObject jsonObject, Object view, Object activity) {
    // A non-View view or non-Activity activity throws ClassCastException at this cast, while null
    // passes through.
    onViewAttached(jsonObject, (View) view, (Activity) activity);
  }

  @Override
  public void onVisible(JSONObject jsonObject, Object view, Object activity) {
    onViewVisible(jsonObject, (View) view, (Activity) activity);
  }

  /**
   * The four-argument hooks receive the extra object untouched, placed before the activity.
   */
  public void onViewClicked(JSONObject jsonObject, View view, Object o, Activity activity) {

  }

  public void onViewChanged(JSONObject jsonObject, View view, Object o, Activity activity) {

  }

  public void onViewScrolled(JSONObject jsonObject, View view, Object o, Activity activity) {

  }

  @Override
  public void onClicked(JSONObject jsonObject, Object view, Object o, Object activity) {
    onViewClicked(jsonObject, (View) view, o, (Activity) activity);
  }

  @Override
  public void onRemoved(JSONObject jsonObject, Object view, Object activity) {
    onViewRemoved(jsonObject, (View) view, (Activity) activity);
  }

  @Override
  public void onReady(JSONObject jsonObject, Object view, Object activity) {
    onViewReady(jsonObject, (View) view, (Activity) activity);
  }

  @Override
  public void onImpression(JSONObject jsonObject, Object view, Object activity) {
    onViewImpression(jsonObject, (View) view, (Activity) activity);
  }

  @Override
  public void onChanged(JSONObject jsonObject, Object view, Object o, Object activity) {
    onViewChanged(jsonObject, (View) view, o, (Activity) activity);
  }

  @Override
  public void onScrolled(JSONObject jsonObject, Object view, Object o, Object activity) {
    onViewScrolled(jsonObject, (View) view, o, (Activity) activity);
  }
}
