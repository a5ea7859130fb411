package com.ironsource.adqualitysdk.sdk.bridge;

final class DeliverResultTask extends Task2 {
    private FetchTask owner;
    private String value;

    public DeliverResultTask(final FetchTask fetchTask, final String value) {
        this.owner = fetchTask;
        this.value = value;
    }

    @Override
    public final void perform() {
        this.owner.callback.onResult(this.value);
    }
}
