/*
 * Task posted by ActivityResumeHandler. It passes the handler's activity to the owner's delegate
 * via onActivityResumed.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ActivityResumedTask extends BaseTask {
    private ActivityResumeHandler parent;

    public ActivityResumedTask(ActivityResumeHandler o) {
        parent = o;
    }

    @Override
    public final void execute() {
        AiVideoParamsHelper.getDelegateOf(this.parent.owner).onActivityResumed(this.parent.activity);
    }
}
