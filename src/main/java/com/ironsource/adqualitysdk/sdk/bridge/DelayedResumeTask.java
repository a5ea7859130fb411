/*
 * Runs once a paused activity has stayed paused for 500 ms. It sets the tracker's pending flag
 * first, so the next resume reports foreground, and then reports the activity as backgrounded if a
 * callback is set.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class DelayedResumeTask extends BaseTask {
    private ActivityResumeTracker owner;
    private Activity activity;

    public DelayedResumeTask(ActivityResumeTracker tracker, Activity activity) {
        this.owner = tracker;
        this.activity = activity;
    }

    @Override // com.ironsource.adqualitysdk.sdk.bridge.BaseTask
    public void run() {
        ActivityResumeTracker.markResumePending(this.owner);
        if (ActivityResumeTracker.getCallback(this.owner) != null) {
            ActivityResumeTracker.getCallback(this.owner).onActivityBackground(this.activity);
        }
    }
}
