/*
 * Handles an activity's destroy event for its AiVideoParamsHelper owner, and does nothing unless
 * shouldDispatch accepts the owner and activity.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;

final class ActivityDestroyHandler extends BaseTask {
    final AiVideoParamsHelper owner;
    final Activity activity;

    public ActivityDestroyHandler(AiVideoParamsHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        if (AiVideoParamsHelper.shouldDispatch(this.owner, this.activity)) {
            // The destroyed callback is posted first and always runs. attachActivity runs only for
            // a finishing activity while the owner reports both restored and loaded.
            ThreadDispatcher.post(new ActivityDestroyedTask(this));
            if (AiVideoParamsHelper.isRestored(this.owner) && AiVideoParamsHelper.isLoaded(this.owner) && this.activity.isFinishing()) {
                this.owner.attachActivity(this.activity);
            }
        }
    }
}
