/*
 * Creates the dispatcher's lifecycle callbacks on the first run and then, through RegisterTask on
 * the main handler, registers them with ActivityTracker.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Handler;

final class InitLifecycleTask extends Task2 {
    final FrameDispatcher owner;

    public InitLifecycleTask(final FrameDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void perform() {
        // The null check turns later startLifecycleTracking calls into no-ops once the callbacks
        // exist.
        if (FrameDispatcher.getLifecycleCallbacks(this.owner) == null) {
            FrameDispatcher.setLifecycleCallbacks(this.owner, new LifecycleCallbacks(this));
            final Handler handler = FrameDispatcher.getHandler(this.owner);
            final RegisterTask task = new RegisterTask(this);
            // Registration is posted to the main-looper handler instead of running on the current
            // thread.
            handler.post(task);
        }
    }
}
