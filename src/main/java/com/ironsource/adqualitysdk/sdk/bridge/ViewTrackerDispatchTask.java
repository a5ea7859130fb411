/*
 * Deferred half of Ab2Closure3's async path: when run, it hands its snapshot list to
 * ViewTracker.dispatch for the parent task's tracker.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.List;

final class ViewTrackerDispatchTask extends BaseTask {
    private Ab2Closure3 parent;
    private List list;

    public ViewTrackerDispatchTask(Ab2Closure3 viewTrackerTask, List list) {
        this.parent = viewTrackerTask;
        this.list = list;
    }

    @Override
    public final void execute() {
        ViewTracker.dispatch(this.parent.outer, this.list);
    }
}
