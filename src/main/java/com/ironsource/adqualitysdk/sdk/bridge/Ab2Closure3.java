/*
 * Clears a ViewTracker's shared view list, refills it for one activity and view using the
 * tracker's options, then passes a copy to ViewTracker.dispatch. Delivery happens directly, or
 * later through a ViewTrackerDispatchTask posted to ThreadDispatcher when the options mark
 * tracking as async.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

final class Ab2Closure3 extends BaseTask {
    final ViewTracker outer;
    private Activity activity;
    private View view;

    public Ab2Closure3(ViewTracker viewTracker, Activity activity, View view) {
        this.outer = viewTracker;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void execute() {
        // Clearing first leaves only this run's results in the list, so views from earlier runs
        // are not dispatched again.
        ViewTracker.getViews(this.outer).clear();
        ViewTracker.collectViews(this.activity, this.view, ViewTracker.getRoot(this.outer), ViewTracker.TrackOptions.getMode(ViewTracker.getOptions(this.outer)), ViewTracker.TrackOptions.getLimit(ViewTracker.getOptions(this.outer)), ViewTracker.TrackOptions.isStrict(ViewTracker.getOptions(this.outer)), ViewTracker.getViews(this.outer));
        View view = this.view;
        // The passed view is tested on its own, with the same root, limit and strict flag, and is
        // appended after the collected views if it qualifies.
        if (ActivityUtils.isTrackableView(view, ViewTracker.getRoot(this.outer), null, ViewTracker.TrackOptions.getLimit(ViewTracker.getOptions(this.outer)), ViewTracker.TrackOptions.isStrict(ViewTracker.getOptions(this.outer)))) {
            ViewTracker.getViews(this.outer).add(view);
        }
        // A snapshot is dispatched, so a later clear of the shared list cannot change what a
        // deferred dispatch delivers.
        ArrayList arrayList = new ArrayList(ViewTracker.getViews(this.outer));
        if (ViewTracker.TrackOptions.isAsync(ViewTracker.getOptions(this.outer))) {
            ThreadDispatcher.post(new ViewTrackerDispatchTask(this, arrayList));
        } else {
            ViewTracker.dispatch(this.outer, arrayList);
        }
    }
}
