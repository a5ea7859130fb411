/*
 * Forwards an activity-stop event in one of two ways: perform passes the stored activity to
 * ActivityHelper, and execute passes the handler's activity to the delegate AiVideoParamsHelper
 * returns for the handler's owner.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class ActivityStopTask extends Task2 {
    private Activity activity;
    private ActivityStopHandler parent;

    /**
     * Sets only activity and leaves parent null, so an instance built this way can run perform but
     * not execute.
     */
    public ActivityStopTask(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets only parent; execute reads parent.owner and parent.activity, so this form goes with
     * execute.
     */
    public ActivityStopTask(ActivityStopHandler o) {
        parent = o;
    }

    @Override
    public final void perform() throws Exception {
        ActivityHelper.onActivityStopped(this.activity);
    }

    @Override
    public final void execute() {
        AiVideoParamsHelper.getDelegateOf(this.parent.owner).onActivityStopped(this.parent.activity);
    }
}
