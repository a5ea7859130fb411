/*
 * Wraps one shared Play Billing client and serialises access to it: every request goes through
 * withClient, which runs the work at once on a ready client or queues it behind a single
 * connection attempt. finishConnecting empties that queue exactly once per attempt, handing each
 * waiter either the client or an error string from the setup answer, a disconnect, the timeout or
 * a thrown exception. Purchase flows store their callback in errorCallback; onPurchasesUpdated
 * then acknowledges new purchases and reports to that callback. All errors travel as the "code #
 * message" strings built by describe and getResponseString.
 */
package app.iap

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import billing.PurchaseErrorCallback
import billinglib.ErrorCallback
import billinglib.QueryCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import log.Logger

/**
 * The app's one Play Billing client. Every request first connects; when the store can't be
 * reached the caller gets the failure, so without a store nothing is ever owned or bought.
 */
class BillingService private constructor() : PurchasesUpdatedListener {

    /**
     * Built on the first request and reused afterwards; appContext is set at the same moment and
     * is what onPurchasesUpdated acknowledges with, so both stay null until some request has run.
     */
    private var client: BillingClient? = null
    private var appContext: Context? = null
    /**
     * Callbacks waiting on the connection attempt in progress; for each pair, finishConnecting
     * calls exactly one side, onReady with the client or onFailed with the error.
     */
    private val pending = ArrayList<Pair<(BillingClient) -> Unit, (String) -> Unit>>()
    /**
     * True while one attempt is outstanding; it stops a second startConnection and lets only the
     * first of the setup answer, disconnect or timeout finish the attempt.
     */
    private var connecting = false

    /** Told the outcome of the purchase flow that was launched last. */
    @JvmField
    var errorCallback: PurchaseErrorCallback? = null

    /**
     * Holds the same lock as the block in finishConnecting, so queueing and draining never
     * interleave; on a ready client, onReady runs on the caller's thread while this lock is held.
     */
    @Synchronized
    private fun withClient(context: Context, onReady: (BillingClient) -> Unit, onFailed: (String) -> Unit) {
        // The builder gets the application context, so the singleton keeps no reference to an
        // Activity passed in by launchFlow.
        val billingClient = client ?: BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
            .also { client = it; appContext = context.applicationContext }
        if (billingClient.isReady) {
            onReady(billingClient)
            return
        }
        // The pair is queued before the connecting check, so a caller arriving mid-attempt joins
        // it: three calls before setup answers give one startConnection and three callbacks.
        pending.add(Pair(onReady, onFailed))
        if (connecting) return
        connecting = true
        // A store that never answers counts as unavailable after the timeout.
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main thread after 10 s; if the attempt already ended, connecting is
            // false and nothing happens. If setup answers OK after this fired, that answer is
            // dropped, but later requests find the client ready.
            if (connecting) finishConnecting(null, getResponseString(BillingClient.BillingResponseCode.SERVICE_TIMEOUT))
        }, CONNECT_TIMEOUT_MS)
        try {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    val ok = result.responseCode == BillingClient.BillingResponseCode.OK
                    log(context, if (ok) "startBilling OK" else "startBilling error:" + describe(result))
                    // On a non-OK setup every waiter gets describe(result), e.g. "3 # ..." for an
                    // unavailable store.
                    finishConnecting(if (ok) billingClient else null, describe(result))
                }

                // A disconnect after a finished attempt finds connecting false and changes nothing
                // here; the next request sees isReady false and connects again.
                override fun onBillingServiceDisconnected() {
                    finishConnecting(null, getResponseString(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED))
                }
            })
        } catch (e: Throwable) {
            // If startConnection throws, the waiters get the exception's text as the error.
            finishConnecting(null, e.toString())
        }
    }

    private fun finishConnecting(ready: BillingClient?, error: String) {
        val waiting = synchronized(this) {
            // A second signal for the same attempt, such as the timeout after the setup answer,
            // ends here, so no waiter is called twice.
            if (!connecting) return
            connecting = false
            // The queue is copied and cleared under the lock and the callbacks run outside it, so
            // a callback that calls withClient again starts or joins a fresh attempt.
            ArrayList(pending).also { pending.clear() }
        }
        for ((onReady, onFailed) in waiting) {
            if (ready != null) onReady(ready) else onFailed(error)
        }
    }

    /** Work that needs a connected client; told the client, or why there is none. */
    interface ConnectionTask {
        fun onReady(client: BillingClient)
        fun onFailed(error: String)
    }

    /**
     * Adapts a ConnectionTask to the two lambdas withClient takes.
     */
    fun runWithConnection(context: Context, task: ConnectionTask) =
        withClient(context, { task.onReady(it) }, { task.onFailed(it) })

    fun runWhenReady(context: Context, task: ConnectionTask) = runWithConnection(context, task)

    /** Owned subscriptions and in-app products, in that order. */
    fun queryPurchases(context: Context, callback: ErrorCallback) {
        // In-app purchases are read only after subscriptions succeed; the first failing query
        // reports once through queryType and the chain stops.
        withClient(context, { billingClient ->
            queryType(billingClient, BillingClient.ProductType.SUBS, callback) { subs ->
                queryType(billingClient, BillingClient.ProductType.INAPP, callback) { inApp ->
                    val all = ArrayList<Purchase>(subs.size + inApp.size)
                    all.addAll(subs)
                    all.addAll(inApp)
                    // Only QueryCallback and PurchaseErrorCallback get the success list; any other
                    // ErrorCallback hears nothing on success.
                    when (callback) {
                        is QueryCallback -> callback.onQuerySuccess(all)
                        is PurchaseErrorCallback -> callback.successHandler(all)
                    }
                }
            }
        }, { error -> callback.onInitFailed(error) })
    }

    private fun queryType(billingClient: BillingClient, type: String, callback: ErrorCallback, next: (List<Purchase>) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
        // next is called only for an OK answer; a failure is routed by callback type, falling back
        // to onInitFailed.
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                next(purchases)
            } else {
                val error = describe(result)
                when (callback) {
                    is QueryCallback -> callback.onQueryFailed(error)
                    is PurchaseErrorCallback -> callback.handlePurchaseError(error)
                    else -> callback.onInitFailed(error)
                }
            }
        }
    }

    /** Reads the owned purchases for a consume; the callback consumes what it finds. */
    fun consumeProduct(context: Context, callback: QueryCallback) = queryPurchases(context, callback)

    /**
     * The gaId and adId arguments become the account and profile ids of the flow.
     */
    fun launch(
        activity: Activity,
        productDetailsParams: ArrayList<*>,
        subscriptionUpdateParams: v6.e_2.b_2?,
        callback: PurchaseErrorCallback,
        gaId: String,
        adId: String
    ) = launchFlow(activity, productDetailsParams, subscriptionUpdateParams, callback, gaId, adId)

    fun launchWithAccount(
        activity: Activity,
        productDetailsParams: ArrayList<*>,
        subscriptionUpdateParams: v6.e_2.b_2?,
        callback: PurchaseErrorCallback,
        accountId: String,
        profileId: String
    ) = launchFlow(activity, productDetailsParams, subscriptionUpdateParams, callback, accountId, profileId)

    private fun launchFlow(
        activity: Activity,
        productDetailsParams: ArrayList<*>,
        subscriptionUpdateParams: v6.e_2.b_2?,
        callback: PurchaseErrorCallback,
        accountId: String,
        profileId: String
    ) {
        // Set before connecting, so a newer flow replaces the callback of an older one, and
        // onPurchasesUpdated reports to whichever flow was launched last.
        errorCallback = callback
        withClient(activity, { billingClient ->
            val paramsList = productDetailsParams.mapNotNull {
                when (it) {
                    is BillingFlowParams.ProductDetailsParams -> it
                    is v6.e_2.a_2 -> it.params
                    else -> null
                }
            }
            val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList)
            // Empty ids are left off the flow params.
            if (accountId.isNotEmpty()) builder.setObfuscatedAccountId(accountId)
            if (profileId.isNotEmpty()) builder.setObfuscatedProfileId(profileId)
            subscriptionUpdateParams?.let { builder.setSubscriptionUpdateParams(it.params) }
            val result = billingClient.launchBillingFlow(activity, builder.build())
            // Only a failed launch is reported here; the flow's own outcome arrives later through
            // onPurchasesUpdated.
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                log(activity, "launchBillingFlow error:" + describe(result))
                callback.handlePurchaseError(describe(result))
            }
        }, { error -> callback.onInitFailed(error) })
    }

    /** What the answer to an acknowledgement is read with (AcknowledgeHandler): this service, the context, the client. */
    class AckContext(@JvmField val service: BillingService, @JvmField val context: Context, @JvmField val billingClient: BillingClient)

    /** Each bought purchase that the store has not marked acknowledged is acknowledged; AcknowledgeHandler reads the answer. */
    fun acknowledgePurchases(context: Context, purchases: List<Purchase>) {
        /**
         * With no client built yet nothing is acknowledged, and no connection is started for it.
         */
        val billingClient = client ?: return
        for (purchase in purchases) {
            // Pending purchases and those the store already marks acknowledged are skipped.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) continue
            log(context, "acknowledgePurchase " + purchase.orderId)
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // Each purchase gets its own handler, so every answer is read with its own context.
            val handler = AcknowledgeHandler(AckContext(this, context.applicationContext, billingClient))
            billingClient.acknowledgePurchase(params) { handler.onAcknowledgePurchaseResponse(it) }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Acknowledging happens first and also runs when no callback is set.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            appContext?.let { acknowledgePurchases(it, purchases) }
        }
        val callback = errorCallback ?: return
        // An OK answer with a null list is reported as an error, e.g. "0 # " followed by the debug
        // message.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            callback.successHandler(purchases)
        } else {
            callback.handlePurchaseError(describe(result))
        }
    }

    companion object {
        /**
         * Ten seconds before a silent store counts as a timed-out connection.
         */
        private const val CONNECT_TIMEOUT_MS = 10_000L

        @Volatile
        private var instance: BillingService? = null

        @JvmStatic
        fun getInstance(): BillingService = instance ?: synchronized(this) {
            instance ?: BillingService().also { instance = it }
        }

        @JvmStatic
        fun log(context: Context, message: String) {
            // The context is not used; every line goes to the logger under the "BillingService"
            // tag.
            Logger.logWithTag("BillingService", message)
        }

        @JvmStatic
        fun logAction(context: Context, action: String) = log(context, action)

        /** "code # debug message", the form the purchase error callbacks match on. */
        @JvmStatic
        fun describe(result: BillingResult?): String =
            if (result == null) "null" else result.responseCode.toString() + " # " + result.debugMessage

        @JvmStatic
        fun formatResult(result: BillingResult): String = describe(result)

        /**
         * Error text for a bare code with no debug message: code 2 gives "2 # ", the same shape
         * describe produces.
         */
        @JvmStatic
        fun getResponseString(code: Int): String = "$code # "
    }
}
