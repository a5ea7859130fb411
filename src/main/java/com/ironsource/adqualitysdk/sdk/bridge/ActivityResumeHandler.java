/*
 * Handles an activity's resume event. Once shouldDispatch accepts it, the resumed callback is
 * posted and the owner's saved, restored and restoring flags are updated around a possible page
 * event.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class ActivityResumeHandler extends BaseTask {
    final AiVideoParamsHelper owner;
    final Activity activity;

    public ActivityResumeHandler(AiVideoParamsHelper owner, Activity activity) {
         this.owner = owner;
         this.activity = activity;
         }

    @Override
    public final void execute() {
        if (AiVideoParamsHelper.shouldDispatch(this.owner, this.activity)) {
            ThreadDispatcher.post(new ActivityResumedTask(this));
            // Resume clears the saved flag and sets restored. ActivityStopHandler and
            // ActivityDestroyHandler read both flags later.
            AiVideoParamsHelper.setStateSaved(this.owner, false);
            AiVideoParamsHelper.setRestored(this.owner, true);
            // A page event is sent only for a non-finishing activity whose owner is not yet loaded
            // or is mid-restore. Restoring is cleared afterwards either way.
            if ((!AiVideoParamsHelper.isLoaded(this.owner) || AiVideoParamsHelper.isRestoring(this.owner)) && !this.activity.isFinishing()) {
                AiVideoParamsHelper helper = this.owner;
                helper.handlePageEvent(this.activity, AiVideoParamsHelper.getActivityId(this.activity));
            }
            AiVideoParamsHelper.setRestoring(this.owner, false);
        }
    }
}
