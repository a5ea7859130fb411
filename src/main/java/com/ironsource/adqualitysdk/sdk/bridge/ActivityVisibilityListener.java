/*
 * Extends the platform activity lifecycle callbacks with notifications for an activity becoming
 * visible or hidden.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.app.Application;

public interface ActivityVisibilityListener extends Application.ActivityLifecycleCallbacks {
    void onActivityVisible(Activity activity);

    void onActivityHidden(Activity activity);
}
