/*
 * Adapter that lets a StorageClient completion callback be queued like any other task: run only
 * calls onComplete.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class RunCallbackTask extends Task2 {
    private StorageClient.CompletionCallback cb;

    public RunCallbackTask(StorageClient.CompletionCallback completionCallback) {
        this.cb = completionCallback;
    }

    @Override
    public final void run() {
        this.cb.onComplete();
    }
}
