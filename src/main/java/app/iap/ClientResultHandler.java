/*
 * Once a billing client is ready, makes the given PurchaseErrorCallback the session's
 * errorCallback; setup errors are dropped, leaving the session's earlier callback in place.
 */
package app.iap;

import billing.PurchaseErrorCallback;

import callbacks.BillingCallback;

import playbilling.PlayBillingClient;

public final class ClientResultHandler implements BillingCallback {
    public final BillingService session;
    public final PurchaseErrorCallback listener;

    public ClientResultHandler(BillingService session, PurchaseErrorCallback callback) {
        this.session = session;
        this.listener = callback;
    }

    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onClientReady(PlayBillingClient billingClient) {
        this.session.errorCallback = this.listener;
    }
}
