/*
 * Listener for views added or removed, as reported through ViewTracker.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

public interface ViewCallback {
    void onViewAdded(View view);

    void onViewRemoved(View view);
}
