package com.ironsource.adqualitysdk.sdk.bridge;

final class DeliverResultTask extends Task2 {

    private DeliveryTask owner;
    private LoadError loadError;

    public DeliverResultTask(DeliveryTask deliveryTask, LoadError loadError) {
        this.owner = deliveryTask;
        this.loadError = loadError;
    }

    @Override
    public final void run() {
        this.owner.owner.batchCallback.onSuccess(this.loadError);
    }
}
