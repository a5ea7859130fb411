/*
 * Callback for the background and foreground transitions that ActivityResumeTracker reports.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

public interface ActivityStateListener {
    void onActivityBackground(Activity activity);

    void onActivityForeground(Activity activity);
}
