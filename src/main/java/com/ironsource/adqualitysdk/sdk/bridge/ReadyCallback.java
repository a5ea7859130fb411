/*
 * One-shot ConfigListener created for an event that had to wait. When ready, it first removes
 * itself from the controller's BroadcastMonitor, so later ready signals no longer reach it. It
 * then passes its stored callback and source back into the controller through dispatchAfterReady.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ReadyCallback implements ConfigListener {
    private IyClosure5 parent;
    private BatchCallback batch;
    private SessionController.EventSource source;

    public ReadyCallback(IyClosure5 closure, BatchCallback batchCallback, SessionController.EventSource eventSource) {
        parent = closure;
        batch = batchCallback;
        source = eventSource;
    }

    @Override
    public final void onReady() {
        SessionController.handlerOf(parent.owner).removeListener(this);
        SessionController.dispatchAfterReady(parent.owner, batch, source);
    }
}
