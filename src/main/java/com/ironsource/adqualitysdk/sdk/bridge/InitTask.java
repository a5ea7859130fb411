/*
 * Holds the arguments of one init request. When notified, it hands the work to ThreadDispatcher as
 * a DeferredTask instead of running it in notifyChanged. DeferredTask, LoadTask and ReportTask
 * later read the refresh, context, sandbox, app key and install-tracking values from here.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;

final class InitTask implements Notifier {
    final LocalizedText owner;
    final boolean refresh;
    final Context context;
    final boolean sandbox;
    final String appKey;
    final boolean trackInstall;
    public InitTask(LocalizedText owner, boolean refresh, Context context, boolean sandbox, String appKey, boolean trackInstall) {
        this.owner = owner;
        this.refresh = refresh;
        this.context = context;
        this.sandbox = sandbox;
        this.appKey = appKey;
        this.trackInstall = trackInstall;
    }

    @Override
    public final void notifyChanged() {
        ThreadDispatcher.post(new DeferredTask(this));
    }
}
