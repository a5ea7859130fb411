/*
 * Queries subscription purchases once the billing client is available and collects them in a fresh
 * list through SubsQueryCallback. The query runs asynchronously with a 30-second timeout; an
 * unready client or a failed dispatch reports its result to the same callback with null purchases.
 */
package app.iap;

import billing.OnceErrorCallback;
import callback.BillingCallback;
import client.BillingClientWrapper;
import client.BillingLogFactory;
import client.QueryPurchasesRunnable;
import timeout.QueryTimeoutRunnable;

import android.content.Context;

import java.util.ArrayList;

public final class SubsQueryHandler implements BillingCallback {
    public final BillingService manager;
    public final Context context;
    public final OnceErrorCallback callback;

    public SubsQueryHandler(BillingService manager, Context context, OnceErrorCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onFailure(String str) {
        // Errors from obtaining the client are passed on unchanged to the callback.
        this.callback.onError(str);
    }

    @Override
    public final void onBillingClientReady(BillingClientWrapper wrapper) {
        if (wrapper != null) {
            ArrayList subsList = new ArrayList();
            SubsQueryCallback queryCallback = new SubsQueryCallback(this, subsList);
            // An unready client reports the preset b_2.j result, logged with codes 2 and 11.
            if (!wrapper.isReady()) {
                com.android.billingclient.api.BillingResult notReady = com.android.billingclient.api.b_2.j;
                wrapper.logEvent(BillingLogFactory.create(2, 11, notReady));
                queryCallback.onPurchasesResult(notReady, null);
            } else if (wrapper.executeAsync(new QueryPurchasesRunnable(wrapper, "subs", queryCallback), 30000L, new QueryTimeoutRunnable(wrapper, queryCallback), wrapper.getHandler()) == null) {
                com.android.billingclient.api.BillingResult billingResult = wrapper.getFailureResult();
                wrapper.logEvent(BillingLogFactory.create(25, 11, billingResult));
                queryCallback.onPurchasesResult(billingResult, null);
            }
        } else {
            this.callback.onError("init billing client return null");
            BillingService.log(this.context, "init billing client return null");
        }
    }
}
