/*
 * Runs one pass of the per-frame loop. While the dispatcher is scheduled, it posts every
 * listener's wrapper to the main handler and re-posts itself to the Choreographer for the next
 * frame. Once the dispatcher is unscheduled, it drops the cached frame callback and the chain
 * ends.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Handler;
import android.view.Choreographer;

import java.util.HashMap;

final class FrameLoopTask extends Task2 {
    private FrameDispatcher owner;

    public FrameLoopTask(final FrameDispatcher dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public final void perform() {
        if (FrameDispatcher.isScheduled(this.owner)) {
            // Iterating a copy keeps a removal during the pass from disturbing this loop; a
            // listener removed now still gets its wrapper posted this frame.
            final HashMap<Callback, Task2> copiedListeners = FrameDispatcher.copyListeners(this.owner);
            for (final Callback listener : copiedListeners.keySet()) {
                final Handler handler = FrameDispatcher.getHandler(this.owner);
                final Task2 abstractTask = copiedListeners.get(listener);
                handler.post(abstractTask);
            }
            if (FrameDispatcher.getFrameCallback(this.owner) == null) {
                // Created once and reused; it wraps this task, so the next frame runs perform
                // again.
                FrameDispatcher.setFrameCallback(this.owner, new FrameCallbackTask(this));
            }
            Choreographer.getInstance().postFrameCallback(FrameDispatcher.getFrameCallback(this.owner));
        }
        else {
            // With the callback cleared, a later scheduleFrame dispatches a new FrameLoopTask, and
            // that task creates its own frame callback.
            FrameDispatcher.setFrameCallback(this.owner, null);
        }
    }
}
