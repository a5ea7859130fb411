/*
 * Task with two uses, chosen by the constructor. Built from a DeliveryTask, run reports success
 * with the LoadError to the batch callback. Built from a FetchTask, perform hands the string value
 * to that task's callback.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class DeliverResultTask extends Task2 {

    private DeliveryTask owner;
    private LoadError loadError;
    private FetchTask fetchOwner;
    private String value;

    public DeliverResultTask(DeliveryTask deliveryTask, LoadError loadError) {
        this.owner = deliveryTask;
        this.loadError = loadError;
    }

    /**
     * Each constructor sets only its own pair of fields, so run needs the DeliveryTask form and
     * perform needs the FetchTask form.
     */
    public DeliverResultTask(final FetchTask fetchTask, final String value) {
        this.fetchOwner = fetchTask;
        this.value = value;
    }

    @Override
    public final void run() {
        this.owner.owner.batchCallback.onSuccess(this.loadError);
    }

    @Override
    public final void perform() {
        this.fetchOwner.callback.onResult(this.value);
    }
}
