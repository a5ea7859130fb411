/*
 * Handles the result of acknowledging a purchase. Response code 0 is logged as success, and any
 * other result, including null, starts a ConnectionTask retry whose outcome is logged through
 * BillingService.
 */
package app.iap;

import acknowledge.ConnectionTask;
import device.ActivityUtils;

import android.content.Context;

public final class AcknowledgeHandler {
    public final BillingService.AckContext callback;

    public AcknowledgeHandler(BillingService.AckContext callback) {
        this.callback = callback;
    }

    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        final BillingService.AckContext ackCtx = this.callback;
        if (billingResult != null && billingResult.getResponseCode() == 0) {
            ackCtx.service.getClass();
            BillingService.log(ackCtx.context, "acknowledgePurchase OK");
        } else {
            final Context context = ackCtx.context;
            // Receives the outcome of the network retry of the acknowledgement
            final var reatryCallback = new ConnectionTask.Callback() {
                public final void onAckResult(int code, String str) {
                    // Only code 200 from the retry counts as success; any other code, including
                    // the 12 sent below, is logged with its message.
                    if (code == 200) {
                        ackCtx.service.getClass();
                        BillingService.log(ackCtx.context, "acknowledgePurchase OK");
                    } else {
                        ackCtx.service.getClass();
                        BillingService.log(ackCtx.context, "acknowledgePurchase error:" + code + " # " + str);
                    }
                }
            };
            // Without a network the retry is skipped and the callback gets code 12 with "Network
            // error", so this failure is logged the same way as a failed retry.
            if (ActivityUtils.isNetworkAvailable(context)) {
                new ConnectionTask(context, ackCtx.billingClient, reatryCallback).start();
            } else {
                reatryCallback.onAckResult(12, "Network error");
            }
        }
    }
}
