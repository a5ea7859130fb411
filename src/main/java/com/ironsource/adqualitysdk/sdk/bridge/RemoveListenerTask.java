/*
 * Removes a listener from the dispatcher's map inside a dispatched task. It does not clear
 * frameScheduled, so the loop keeps re-posting itself each frame even when the map becomes empty.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class RemoveListenerTask extends Task2 {
    private Callback listener;
    private FrameDispatcher owner;

    public RemoveListenerTask(final FrameDispatcher dispatcher, final Callback listener) {
        this.owner = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void perform() {
        FrameDispatcher.getListeners(this.owner).remove(this.listener);
    }
}
