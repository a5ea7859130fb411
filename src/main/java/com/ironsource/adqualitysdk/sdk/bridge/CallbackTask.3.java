package com.ironsource.adqualitysdk.sdk.bridge;

final class CallbackTask extends Task2 {
    public CallbackTask(StorageClient.CompletionCallback callback) {
    }

    @Override
    public final void perform() {
    }
}
