/*
 * Posted by InitTask. Only when refresh is set does it start the init controller with the saved
 * context, continuing with a LoadTask.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class DeferredTask extends BaseTask {
    final InitTask owner;
    public DeferredTask(InitTask o) {
        owner = o;
    }

    @Override
    public final void execute() {
        if (owner.refresh) {
            LocalizedText.getInitController(this.owner.owner).init(this.owner.context,
                new LoadTask(this));
        }
    }
}
