/*
 * Posted task that hands a stored LoadError to a BatchCallback's onResult. Any exception from
 * onResult propagates, because execute declares throws Exception.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class DeliverTask extends Task2 {
    private BatchCallback batch;
    private LoadError loadError;

    public DeliverTask(BatchCallback batchCallback, LoadError loadError) {
        batch = batchCallback;
        this.loadError = loadError;
    }

    @Override
    public final void execute() throws Exception {
        batch.onResult(loadError);
    }
}
