package com.ironsource.adqualitysdk.sdk.bridge;

/**
 * Task2 subclass that hands the host's captured values back to its owner.
 */
final class SegmentTask extends Task2 {

    private SegmentCallbackHost host;

    public SegmentTask(SegmentCallbackHost callbackHost) {
        host = callbackHost;
    }

    @Override
    public final void execute() {
        host.owner.dispatch(host.value, host.extra, false);
    }
}
