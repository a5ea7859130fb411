/*
 * Runs one purchase launch once a billing client becomes ready: onClientReady normalises the
 * stored account and profile ids, checks the product list and packs it into FlowParams. It then
 * either builds an extras Bundle for BuyIntentExtraTask or falls back to BuyIntentTask, waits up
 * to 5000 ms for the returned Bundle and starts ProxyBillingActivity with its BUY_INTENT. Each
 * failure branch logs an event and, except when no purchases listener is registered, dispatches
 * the result to the client. Every branch that yields a result ends in one BillingService.log
 * entry, and non-zero results also go to the listener's reportBillingError.
 */
package app.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import billing.PurchaseErrorCallback;

import callbacks.BillingCallback;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zze;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import playbilling.BillingEvents;
import playbilling.BuyIntentExtraTask;
import playbilling.BuyIntentTask;
import playbilling.FlowParams;
import playbilling.PlayBillingClient;
import playbilling.ProductInfo;

/**
 * Carries the inputs of one purchase request from construction to onClientReady; no field changes
 * after the constructor.
 */
public final class BillingLauncher implements BillingCallback {
    public final BillingService session;
    /**
     * Raw list whose entries are cast to FlowParams.ProductParams; it must be non-empty and free
     * of nulls, or onClientReady throws IllegalArgumentException.
     */
    public final ArrayList productDetailsList;
    public final String accountId;
    public final String obfuscatedProfileId;
    /**
     * Optional; when present, its purchase token and replacement mode are copied into a fresh
     * update builder in place of the default one.
     */
    public final FlowParams.UpdateParams subscriptionUpdateParams;
    /**
     * Used both to read the PROXY_PACKAGE extra from its launching intent and as the context that
     * starts ProxyBillingActivity.
     */
    public final Activity activity;
    /**
     * Only used for BillingService.log entries.
     */
    public final Context context;
    public final PurchaseErrorCallback listener;

    public BillingLauncher(
            BillingService session,
            ArrayList productDetailsList,
            String accountId,
            String obfuscatedProfileId,
            FlowParams.UpdateParams subscriptionUpdateParams,
            Activity activity,
            Context context,
            PurchaseErrorCallback callback) {
        this.session = session;
        this.productDetailsList = productDetailsList;
        this.accountId = accountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
        this.subscriptionUpdateParams = subscriptionUpdateParams;
        this.activity = activity;
        this.context = context;
        this.listener = callback;
    }

    @Override
    public final void onError(String error) {
        this.listener.handlePurchaseError(error);
    }

    @Override
    public final void onClientReady(PlayBillingClient billingClient) {
        PurchaseErrorCallback purchaseErrorCallback = this.listener;
        Context context = this.context;
        // A null client cannot launch anything: the listener is told through handlePurchaseError
        // and the same text is logged.
        if (billingClient == null) {
            purchaseErrorCallback.handlePurchaseError("init billing client return null");
            BillingService.log(context, "init billing client return null");
            return;
        }
        // Default update params with enabled set; a builder without that flag replaces it when
        // subscriptionUpdateParams is given.
        FlowParams.UpdateParams.Builder updateBuilder = FlowParams.UpdateParams.newBuilder();
        updateBuilder.enabled = true;
        // Works on a copy so the checks and the list handed to FlowParams see the same entries.
        ArrayList detailsList = new ArrayList<>(this.productDetailsList);
        String accountIdVar = this.accountId;
        if (accountIdVar != null) {
            try {
                // An empty account id becomes null, which the later checks treat as absent.
                if (accountIdVar.isEmpty()) {
                    accountIdVar = null;
                }
            } catch (Throwable th) {
                th.printStackTrace();
                accountIdVar = null;
            }
        }
        String obfuscatedProfileIdVar = this.obfuscatedProfileId;
        // Same rule for the profile id: empty and null both end as null.
        if (obfuscatedProfileIdVar == null || obfuscatedProfileIdVar.isEmpty()) {
            obfuscatedProfileIdVar = null;
        }
        FlowParams.UpdateParams updateParams = this.subscriptionUpdateParams;
        if (updateParams != null) {
            updateBuilder = FlowParams.UpdateParams.newBuilder();
            updateBuilder.purchaseToken = updateParams.purchaseToken;
            updateBuilder.replacementMode = updateParams.replacementMode;
        }
        boolean empty = detailsList.isEmpty();
        // Thrown straight out of onClientReady, so this case reaches neither the listener nor the
        // final log.
        if (empty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        // The first entry sets the reference product type and package name for all others.
        FlowParams.ProductParams selectedParams = (FlowParams.ProductParams) detailsList.get(0);
        for (int i = 0; i < detailsList.size(); i++) {
            FlowParams.ProductParams params = (FlowParams.ProductParams) detailsList.get(i);
            if (params == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0) {
                ProductInfo info = params.details;
                // Entries after the first must match the first's productType unless they are
                // play_pass_subs; for example subs followed by inapp throws, while subs followed
                // by play_pass_subs passes.
                if (!info.productType.equals(selectedParams.details.productType)
                        && !info.productType.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
        }
        String packageName = selectedParams.details.json.optString("packageName");
        for (Object item : detailsList) {
            FlowParams.ProductParams params = (FlowParams.ProductParams) item;
            // The package check is skipped when either the first or the current product is
            // play_pass_subs; optString yields an empty string for a missing key, so products that
            // all lack packageName also pass.
            if (!selectedParams.details.productType.equals("play_pass_subs")
                    && !params.details.productType.equals("play_pass_subs")
                    && !packageName.equals(params.details.json.optString("packageName"))) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        FlowParams flowParams = new FlowParams();
        // True when the first product's JSON has a non-empty packageName; this alone can make the
        // extra-params support check apply further down.
        flowParams.hasPackageName = !empty
                && !((FlowParams.ProductParams) detailsList.get(0)).details.json.optString("packageName").isEmpty();
        flowParams.accountId = accountIdVar;
        flowParams.profileId = obfuscatedProfileIdVar;
        flowParams.updateParams = updateBuilder.build();
        // Left empty, so the launch below builds its extras from productParams rather than from
        // SkuDetails.
        flowParams.skuDetailsList = new ArrayList<>();
        // List.copyOf gives an unmodifiable copy and rejects null entries, which the loop above
        // has already ruled out.
        flowParams.productParams = java.util.List.copyOf(detailsList);
        Activity activity = this.activity;
        com.android.billingclient.api.BillingResult result;
        // Each outcome assigns result and leaves this block, so the report at the end runs once
        // with that result.
        launch: {
            // Without a registered purchases listener the error is only logged as an event and is
            // not dispatched.
            if (billingClient.listenerHolder != null && billingClient.listenerHolder.listener != null) {
                // A client that is not ready fails at once without submitting any task.
                if (!billingClient.isReady()) {
                    result = com.android.billingclient.api.b_2.j;
                    billingClient.logEvent(BillingEvents.create(2, 2, result));
                    billingClient.dispatchResult(result);
                } else {
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(flowParams.skuDetailsList);
                    List productParams = flowParams.productParams;
                    SkuDetails details = (SkuDetails) Iterables.getFirst(skuDetailsList, null);
                    // Not null here because productParams holds at least one entry.
                    FlowParams.ProductParams firstParams = (FlowParams.ProductParams) Iterables.getFirst(productParams, null);
                    if (details != null) {
                        throw null;
                    }
                    ProductInfo info = firstParams.details;
                    String productId = info.productId;
                    String productType = info.productType;
                    // Only subs purchases need subscriptionsSupported; every other product type
                    // skips this check.
                    if (!productType.equals("subs") || billingClient.subscriptionsSupported) {
                        extraParams: {
                            // Extra params are needed if an account or profile id is set, the
                            // replacement mode is non-zero or the first product has a package
                            // name; for example no ids, mode 0 and no package name skip the
                            // extraParamsSupported check entirely.
                            if (flowParams.accountId == null && flowParams.profileId == null) {
                                FlowParams.UpdateParams update = flowParams.updateParams;
                                if (update.replacementMode == 0 && !flowParams.hasPackageName) {
                                    break extraParams;
                                }
                            }
                            if (!billingClient.extraParamsSupported) {
                                android.util.Log.w("BillingClient",
                                        "Current client doesn't support extra params for buy intent.");
                                result = com.android.billingclient.api.b_2.f;
                                billingClient.logEvent(BillingEvents.create(18, 2, result));
                                billingClient.dispatchResult(result);
                                break launch;
                            }
                        }
                        // Buying more than one SkuDetails item needs multi-item support on the
                        // client.
                        if (skuDetailsList.size() > 1 && !billingClient.multiItemSupported) {
                            android.util.Log.w("BillingClient", "Current client doesn't support multi-item purchases.");
                            result = com.android.billingclient.api.b_2.n;
                            billingClient.logEvent(BillingEvents.create(19, 2, result));
                            billingClient.dispatchResult(result);
                        } else if (productParams.isEmpty() || billingClient.productDetailsSupported) {
                            Future future;
                            int errorEvent;
                            // With extras support a full Bundle goes to BuyIntentExtraTask;
                            // otherwise BuyIntentTask gets only the product id and type, and
                            // errorEvent (78 or 80) records which task ran for the error log
                            // below.
                            if (billingClient.extraParamsSupported) {
                                boolean pendingPurchases = billingClient.pendingPurchasesEnabled;
                                boolean alternativeBilling = billingClient.alternativeBillingEnabled;
                                // The bundle starts with the library version; optional fields are
                                // put only when set, so an unset value is a missing key rather
                                // than an empty string.
                                Bundle bundle = BundleFactory.createSingleStringBundle("playBillingLibraryVersion",
                                        billingClient.libraryVersion);
                                int prorationMode = flowParams.updateParams.replacementMode;
                                // Replacement mode 0 means none, so the key is left out.
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                }
                                if (!TextUtils.isEmpty(flowParams.accountId)) {
                                    bundle.putString("accountId", flowParams.accountId);
                                }
                                if (!TextUtils.isEmpty(flowParams.profileId)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.profileId);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(flowParams.updateParams.purchaseToken)) {
                                    bundle.putString("oldSkuPurchaseToken", flowParams.updateParams.purchaseToken);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("originalExternalTransactionId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                // Both feature flags are put only when true; a false flag stays a
                                // missing key.
                                if (pendingPurchases) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                if (!skuDetailsList.isEmpty()) {
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    Iterator iterator = skuDetailsList.iterator();
                                    if (iterator.hasNext()) {
                                        ((SkuDetails) iterator.next()).getClass();
                                        throw null;
                                    }
                                    if (!detailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        if (1 < skuDetailsList.size()) {
                                            ((SkuDetails) skuDetailsList.get(1)).getClass();
                                            throw null;
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // Capacities of size minus one are at least 0 because
                                    // productParams is non-empty here.
                                    ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    ArrayList<String> offerTokens = new ArrayList<>();
                                    ArrayList<String> docIds = new ArrayList<>();
                                    // Per product its offer token is always added, even if null;
                                    // details tokens and doc ids only when non-empty; products
                                    // after the first also add their id and type, so three
                                    // products give three offer tokens and two additionalSkus
                                    // entries.
                                    for (int i = 0; i < productParams.size(); i++) {
                                        FlowParams.ProductParams item = (FlowParams.ProductParams) productParams.get(i);
                                        ProductInfo itemInfo = item.details;
                                        if (!itemInfo.detailsToken.isEmpty()) {
                                            detailsTokens.add(itemInfo.detailsToken);
                                        }
                                        offerTokens.add(item.offerToken);
                                        if (!TextUtils.isEmpty(itemInfo.serializedDocId)) {
                                            docIds.add(itemInfo.serializedDocId);
                                        }
                                        if (i > 0) {
                                            additionalSkus.add(((FlowParams.ProductParams) productParams.get(i)).details.productId);
                                            additionalSkuTypes.add(((FlowParams.ProductParams) productParams.get(i)).details.productType);
                                        }
                                    }
                                    // Always put on this path, so the check just below fails the
                                    // launch whenever the client lacks offer token support.
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    if (!detailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }
                                    if (!docIds.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokensSupported) {
                                    result = com.android.billingclient.api.b_2.o;
                                    billingClient.logEvent(BillingEvents.create(21, 2, result));
                                    billingClient.dispatchResult(result);
                                    break launch;
                                }
                                if (details != null) {
                                    throw null;
                                }
                                boolean skuPackageSet;
                                // skuPackageSet records whether skuPackageName was put and feeds
                                // the apiVersion choice below.
                                if (!TextUtils.isEmpty(firstParams.details.json.optString("packageName"))) {
                                    bundle.putString("skuPackageName", firstParams.details.json.optString("packageName"));
                                    skuPackageSet = true;
                                } else {
                                    skuPackageSet = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // The proxy package comes from the activity's own launching
                                // intent; a null intent is only logged and the launch goes on
                                // without proxy keys.
                                Intent intent = activity.getIntent();
                                if (intent == null) {
                                    android.util.Log.w("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    // The proxy package's versionName is looked up through the
                                    // client's context; an uninstalled package is stored as the
                                    // text package not found instead of failing the launch.
                                    try {
                                        bundle.putString("proxyPackageVersion",
                                                billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // First matching rule wins: product-details support with products
                                // gives 17, otherwise package-name support with skuPackageName set
                                // gives 15, otherwise pending purchases give 9, else 6; for
                                // example productDetailsSupported false, packageNameParamSupported
                                // true and a package name present give 15.
                                int apiVersion = billingClient.productDetailsSupported && !productParams.isEmpty() ? 17
                                        : billingClient.packageNameParamSupported && skuPackageSet ? 15
                                        : billingClient.pendingPurchasesEnabled ? 9 : 6;
                                // The task goes through the client's submit with its callback
                                // handler; a null future is handled below as an error.
                                future = billingClient.submit(
                                        new BuyIntentExtraTask(billingClient, apiVersion, productId, productType, flowParams, bundle),
                                        5000L, null, billingClient.callbackHandler);
                                errorEvent = 78;
                            } else {
                                future = billingClient.submit(new BuyIntentTask(billingClient, productId, productType),
                                        5000L, null, billingClient.callbackHandler);
                                errorEvent = 80;
                            }
                            try {
                                // No task was started, so the launch fails with event 25 and
                                // nothing is waited on.
                                if (future == null) {
                                    result = com.android.billingclient.api.b_2.j;
                                    billingClient.logEvent(BillingEvents.create(25, 2, result));
                                    billingClient.dispatchResult(result);
                                    break launch;
                                }
                                // Blocks the calling thread for at most 5000 ms; a longer wait
                                // raises TimeoutException, caught below.
                                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = zze.zzb(response, "BillingClient");
                                String debugMessage = zze.zzh(response, "BillingClient");
                                // Any non-zero code ends the launch: an error result is built from
                                // the code and debug message, logged with event 23 when the
                                // response bundle exists or errorEvent when it is null, then
                                // dispatched.
                                if (responseCode != 0) {
                                    android.util.Log.w("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                    com.android.billingclient.api.BillingResult error = com.android.billingclient.api.b_2.a(responseCode,
                                            debugMessage);
                                    billingClient.logEvent(BillingEvents.create(response != null ? 23 : errorEvent, 2, error));
                                    billingClient.dispatchResult(error);
                                    result = error;
                                    break launch;
                                }
                                // On success ProxyBillingActivity is started from the activity,
                                // carrying the BUY_INTENT pending intent taken from the response.
                                Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                activity.startActivity(buyIntent);
                            } catch (TimeoutException | CancellationException e) {
                                android.util.Log.w("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                result = com.android.billingclient.api.b_2.k;
                                billingClient.logEvent(BillingEvents.create(4, 2, result));
                                billingClient.dispatchResult(result);
                                break launch;
                            } catch (Exception e) {
                                android.util.Log.w("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                result = com.android.billingclient.api.b_2.j;
                                billingClient.logEvent(BillingEvents.create(5, 2, result));
                                billingClient.dispatchResult(result);
                                break launch;
                            }
                            // Reached only after startActivity returned without throwing.
                            result = com.android.billingclient.api.b_2.i;
                        } else {
                            android.util.Log.w("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            result = com.android.billingclient.api.b_2.p;
                            billingClient.logEvent(BillingEvents.create(20, 2, result));
                            billingClient.dispatchResult(result);
                        }
                    } else {
                        android.util.Log.w("BillingClient", "Current client doesn't support subscriptions.");
                        result = com.android.billingclient.api.b_2.l;
                        billingClient.logEvent(BillingEvents.create(9, 2, result));
                        billingClient.dispatchResult(result);
                    }
                }
            } else {
                // This branch only logs the event; dispatchResult is not called.
                result = com.android.billingclient.api.b_2.r;
                billingClient.logEvent(BillingEvents.create(12, 2, result));
            }
        }
        // Code 0 is logged as success; any other result is described, logged and passed to
        // reportBillingError, not to the handlePurchaseError used for setup failures.
        if (result.getResponseCode() == 0) {
            BillingService.log(context, "startBilling OK");
        } else {
            String message = "startBilling error:" + BillingService.describe(result);
            BillingService.log(context, message);
            purchaseErrorCallback.reportBillingError(message);
        }
    }
}
