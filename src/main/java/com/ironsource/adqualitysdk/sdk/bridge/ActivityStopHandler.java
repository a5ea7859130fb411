/*
 * Handles an activity's stop event once shouldDispatch accepts the owner and activity, and posts
 * an ActivityStopTask for them.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class ActivityStopHandler extends BaseTask {
    final AiVideoParamsHelper owner;
    final Activity activity;

    public ActivityStopHandler(AiVideoParamsHelper owner, Activity activity) {
         this.owner = owner;
         this.activity = activity;
    }

    @Override
    public final void execute() {
        if (AiVideoParamsHelper.shouldDispatch(this.owner, this.activity)) {
            ThreadDispatcher.post(new ActivityStopTask(this));
            // attachActivity runs only for a finishing activity when the owner is restored and no
            // saved state is flagged, a flag ActivityResumeHandler clears.
            if (AiVideoParamsHelper.isRestored(this.owner) && !AiVideoParamsHelper.isStateSaved(this.owner) && this.activity.isFinishing()) {
                this.owner.attachActivity(this.activity);
            }
        }
    }
}
