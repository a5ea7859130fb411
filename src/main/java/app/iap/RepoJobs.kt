package app.iap

import android.app.Activity
import app.iap2.BillingException
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// IapRepo launches its jobs and notifiers as coroutine blocks built with a trailing completion
// argument; these builders give each job that form and run it.

fun PurchaseCancelNotifier(repo: IapRepo, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { PurchaseCancelNotifier(repo).dispatch() }

fun PurchaseAlreadyExistNotifier(repo: IapRepo, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { PurchaseAlreadyExistNotifier(repo).dispatch() }

fun PurchaseErrorNotifier(repo: IapRepo, result: BillingException, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { PurchaseErrorNotifier(repo, result).dispatch() }

fun PurchaseVerifyFailedNotifier(repo: IapRepo, result: BillingException, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { PurchaseVerifyFailedNotifier(repo, result).dispatch() }

/** Reports a verified purchase to the status listeners. */
fun PurchaseVerifiedJob(purchases: List<Purchase>?, repo: IapRepo, sku: String, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { PurchaseVerifySuccessNotifier(purchases, repo, sku).dispatch() }

/** Tells the refresh listeners that fresh product details were stored. */
fun RefreshSkuJob(repo: IapRepo, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { SkuUpdateNotifier(repo).dispatch() }

/** Passes the sku and the first purchase to every price listener. */
fun DispatchPurchaseJob(purchases: List<Purchase>?, repo: IapRepo, sku: String, purchaseType: String?, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    { repo.notifyListenerPurchaseSuccess(purchases, sku, purchaseType.orEmpty()) }

fun StartInAppPurchaseContinuation(
    hostActivity: Activity, purchaseType: Int, itemType: Int, productId: String, repository: IapRepo,
    completion: Continuation<Unit>?
): suspend CoroutineScope.() -> Unit =
    { StartInAppPurchaseContinuation(hostActivity, purchaseType, itemType, productId, repository).run() }

internal fun StartPurchaseJob(
    activity: Activity, mode: Int, flags: Int, purchaseType: Int, offerTag: String, isFirstPurchase: Boolean,
    isFromBasePlan: Boolean, sourceTag: String, repository: IapRepo, completion: Continuation<Unit>?
): suspend CoroutineScope.() -> Unit =
    { StartPurchaseJob(activity, mode, flags, purchaseType, offerTag, isFirstPurchase, isFromBasePlan, sourceTag, repository).run() }

fun StartDowngradePurchaseJob(
    activity: Activity, productCode: Int, sourceId: Int, purchaseType: Int, offerTag: String, basePlanId: String,
    repository: IapRepo, replaceMode: Boolean, completion: Continuation<Unit>?
): suspend CoroutineScope.() -> Unit =
    { StartDowngradePurchaseJob(activity, productCode, sourceId, purchaseType, offerTag, basePlanId, repository, replaceMode).run() }

/** Re-reads purchases, product details and purchase history from the billing client into the repo. */
fun SyncPurchaseStateJob(repo: IapRepo, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit =
    {
        // With no store the refresh fails; the stored purchase state then stays as it was.
        try {
            billing.queryBillingInfo(repo.billingClient)
        } catch (e: Exception) {
            log.LogUtil.report("irsps", e)
        }
    }

typealias PendingPurchaseNotifier = PurchasePendingNotifier
