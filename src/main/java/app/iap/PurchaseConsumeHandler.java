/*
 * Consumes a purchase once the billing client is available. It checks the purchase and its token,
 * builds a ConsumeRequest, and runs it asynchronously with a 30-second timeout, using a
 * PurchaseListHolder that wraps this handler to receive the result. Failures before or during
 * dispatch go to the ConsumeLogger and the BillingService log.
 */
package app.iap;

import billing.ConsumeLogger;
import callback.BillingCallback;
import client.BillingClientWrapper;
import client.BillingLogFactory;
import client.ConsumeRunnable;
import client.ConsumeTimeoutRunnable;
import request.ConsumeRequest;

import android.content.Context;

import com.android.billingclient.api.Purchase;

public final class PurchaseConsumeHandler implements BillingCallback {
    public final BillingService manager;
    public final Purchase purchase;
    public final Context context;
    public final ConsumeLogger callback;

    public PurchaseConsumeHandler(BillingService billingService, Purchase purchase, Context context, ConsumeLogger consumeLogger) {
        this.manager = billingService;
        this.purchase = purchase;
        this.context = context;
        this.callback = consumeLogger;
    }

    @Override
    public final void onFailure(String str) {
        this.callback.onError(str);
    }

    @Override
    public final void onBillingClientReady(BillingClientWrapper wrapper) {
        // Consumption proceeds only when purchase.c() returns 1; a null wrapper or any other value
        // falls through to the error reporting at the end.
        if (wrapper != null && this.purchase.c() == 1) {
            String string = this.purchase.d();

            if (string == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeRequest request = new ConsumeRequest();
            request.purchaseToken = string;
            PurchaseListHolder productSet = new PurchaseListHolder(this);
            // A client that is not ready short-circuits with the preset b_2.j result, which is
            // logged with codes 2 and 4 and reported through the same consume callback.
            if (!wrapper.isReady()) {
                com.android.billingclient.api.BillingResult notReady = com.android.billingclient.api.b_2.j;
                wrapper.logEvent(BillingLogFactory.create(2, 4, notReady));
                productSet.onConsumeResult(notReady);
                return;
            }
            // When executeAsync returns null, the wrapper's failure result is logged with codes 25
            // and 4 and passed straight to the consume callback.
            if (wrapper.executeAsync(new ConsumeRunnable(productSet, request, wrapper), 30000L, new ConsumeTimeoutRunnable(productSet, request, wrapper), wrapper.getHandler()) == null) {
                com.android.billingclient.api.BillingResult billingResult = wrapper.getFailureResult();
                wrapper.logEvent(BillingLogFactory.create(25, 4, billingResult));
                productSet.onConsumeResult(billingResult);
            }
            return;
        }
        ConsumeLogger consumeLogger = this.callback;
        Context context = this.context;
        if (wrapper == null) {
            consumeLogger.onError("init billing client return null");
            BillingService.log(context, "init billing client return null");
        } else {
            consumeLogger.logConsumeFailure("please check the purchase object.");
            BillingService.log(context, "please check the purchase object.");
        }
    }
}
