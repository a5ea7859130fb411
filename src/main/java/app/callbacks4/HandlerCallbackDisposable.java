/*
 * Wraps a posted task so that calling dispose() cancels it, by removing that same task from the
 * owning dispatcher's handler queue.
 */
package app.callbacks4;

import app.functional.Disposable;
import app.functional.PostedTask;

public final class HandlerCallbackDisposable implements Disposable {
    public final HandlerDispatcher owner;
    public final PostedTask callback;

    public HandlerCallbackDisposable(HandlerDispatcher dispatcher, PostedTask task) {
        this.owner = dispatcher;
        this.callback = task;
    }

    @Override
    public final void dispose() {
        this.owner.handler.removeCallbacks(this.callback);
    }
}
