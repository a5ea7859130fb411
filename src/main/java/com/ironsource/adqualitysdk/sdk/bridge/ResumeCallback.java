/*
 * When the storage operation completes, refreshes the owning LocalizedText through its static
 * refresh method.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

final class ResumeCallback implements StorageClient.CompletionCallback {
    private ListenerOwner parent;
    public ResumeCallback(ListenerOwner o) {
        parent = o;
    }

    @Override
    public final void onComplete() {
        LocalizedText.refresh(parent.owner);
    }
}
