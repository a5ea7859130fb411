package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class ActivityStopTask extends Task2 {
    private Activity activity;

    public ActivityStopTask(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() throws Exception {
        ActivityHelper.onActivityStopped(this.activity);
    }
}
