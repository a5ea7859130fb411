/*
 * Task that reports a failed delivery: run passes the stored LoadError and reason to
 * batchCallback.onFailure, reached through the DeliveryTask's owner.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class DeliverErrorTask extends Task2 {

    private DeliveryTask owner;
    private LoadError loadError;
    private String reason;

    public DeliverErrorTask(DeliveryTask deliveryTask, LoadError loadError, String str) {
        this.owner = deliveryTask;
        this.loadError = loadError;
        this.reason = str;
    }

    @Override
    public final void run() {
        this.owner.owner.batchCallback.onFailure(this.loadError, this.reason);
    }
}
