package com.ironsource.adqualitysdk.sdk.bridge;

final class ActivityStopTask extends BaseTask {
    private ActivityStopHandler parent;

    public ActivityStopTask(ActivityStopHandler o) {
        parent = o;
    }

    @Override
    public final void execute() {
        AiVideoParamsHelper.getDelegateOf(this.parent.owner).onActivityStopped(this.parent.activity);
    }
}
