/*
 * Acts as a failure callback for a pending switch: when invoked with a throwable, it removes the
 * queued switch task from the dispatcher's handler so it will not run, then returns the unit
 * value.
 */
package app.callbacks4;

import kotlin.jvm.functions.Function1;

import kotlinutil.NoValue;

public final class HandlerErrorCallback implements Function1 {
    public final HandlerDispatcher owner;
    public final SwitchTaskRunnable callback;

    public HandlerErrorCallback(HandlerDispatcher dispatcher, SwitchTaskRunnable task) {
        this.owner = dispatcher;
        this.callback = task;
    }

    @Override
    public final Object invoke(Object object) {
        Throwable throwable = (Throwable)object;
        this.owner.handler.removeCallbacks(this.callback);
        return NoValue.INSTANCE;
    }
}
