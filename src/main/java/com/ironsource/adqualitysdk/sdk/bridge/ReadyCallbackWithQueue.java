/*
 * One-shot ConfigListener for a queued record. When ready, it removes itself from the monitor it
 * reaches through RecordQueue.controllerOf(...).getHandler(), then sends the stored EventRecord to
 * its StringCallback through RecordQueue.send.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ReadyCallbackWithQueue implements ConfigListener {
    private PendingDispatch parent;
    private EventRecord item;
    private StringCallback target;

    public ReadyCallbackWithQueue(PendingDispatch pending, EventRecord record, StringCallback eventHandler) {
        parent = pending;
        item = record;
        target = eventHandler;
    }

    @Override
    public final void onReady() {
        RecordQueue.controllerOf(parent.owner).getHandler().removeListener(this);
        RecordQueue.send(parent.owner, item, target);
    }
}
