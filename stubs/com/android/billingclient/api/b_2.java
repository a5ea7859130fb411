// Stand-in for the Play Billing library's obfuscated table of canned BillingResults (b_2; not in the
// served billing 7.1.1, whose obfuscated names differ). a(code, message) builds a result.
package com.android.billingclient.api;

public final class b_2 {
    private b_2() {}

    public static BillingResult a(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static final BillingResult f = a(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final BillingResult i = a(BillingClient.BillingResponseCode.OK, "");
    public static final BillingResult j = a(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final BillingResult k = a(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final BillingResult l = a(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final BillingResult n = a(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");
    public static final BillingResult o = a(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support offer_id_token.");
    public static final BillingResult p = a(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Client does not support ProductDetails.");
    public static final BillingResult r = a(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "No purchases updated listener is set.");
}
