/*
 * Task posted by ActivityDestroyHandler. It hands the handler's activity to the owner's delegate
 * through onActivityDestroyed.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ActivityDestroyedTask extends BaseTask {
    private ActivityDestroyHandler parent;

    public ActivityDestroyedTask(ActivityDestroyHandler o) {
        parent = o;
    }

    @Override
    public final void execute() {
        AiVideoParamsHelper.getDelegateOf(this.parent.owner).onActivityDestroyed(this.parent.activity);
    }
}
