/*
 * Registers a frame Callback with a FrameDispatcher from a dispatched task, then asks the
 * dispatcher to start its frame loop if it is not already running.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class AddListenerTask extends Task2 {
    final Callback listener;
    private FrameDispatcher owner;

    public AddListenerTask(final FrameDispatcher dispatcher, final Callback listener) {
        this.owner = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void perform() {
        final AddListenerTask abstractTask = this;
        // The wrapper is the task FrameLoopTask posts to the main handler on each frame; the map
        // is keyed by listener, so adding the same listener again replaces its wrapper instead of
        // adding a second one.
        FrameDispatcher.getListeners(this.owner).put(listener, new Task2() {
            @Override
            public final void perform() {
                abstractTask.listener.onFrame();
            }
        });
        // Runs after the put, so the map is non-empty and scheduleFrame's empty check passes.
        FrameDispatcher.scheduleFrame(this.owner);
    }
}
