/*
 * Reads a string from StorageClient on the storage handler thread and passes the value to a
 * DeliverResultTask, which ThreadDispatcher.dispatchCallback runs.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class FetchTask extends Task2 {
    final StorageClient.StringCallback callback;
    private StorageClient client;
    private String key;

    public FetchTask(final StorageClient storageClient, final String key, final StorageClient.StringCallback callback) {
        this.client = storageClient;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void perform() {
        final String value = this.client.get(this.key);
        // Passing this task lets DeliverResultTask reach the callback field, which is
        // package-visible for that reason.
        final DeliverResultTask task = new DeliverResultTask(this, value);
        ThreadDispatcher.dispatchCallback(task);
    }
}
