/*
 * Wraps the shared BillingService singleton so callers can prepare billing with suspend calls and
 * start purchase flows with callback handlers. prepareBilling checks subscription support and then
 * queries purchase history on the IO dispatcher. Each query suspends until its resume listener
 * resumes the continuation. The launch methods set ended, wrap two handlers in a
 * PurchaseErrorCallback and pass it to the service. The overloads first convert Play Billing
 * parameter types into the v6 wrapper types. The queries and the profile launch hold the service's
 * monitor while they issue their calls.
 */
package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingFlowParams
import app.iap.BillingService
import app.iap.HistoryCallback
import app.iap.IapRepo
import app.billing.callbacks.PurchaseListener
import app.iap.SkuCallback
import app.iap.SubscriptionCallback
import app.billing.callbacks.PurchaseListener as PurchaseResultListener
// The launches pass their error handler first and their success handler second (see
// PurchaseErrorCallback); these are the handlers that fill those places.
import billing.OnceErrorHandler as PurchaseSuccessHandler
import billing.ListResultHandler as PurchaseFailureHandler
import billing.CallbackLambda as OfferSuccessHandler
import billing.CallbackLambda as ProfileSuccessHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

class BillingManager(
	val context: Context,
	val listener: IapRepo,
) {
	/**
	 * Set to true by every launch method; nothing in this class resets it.
	 */
	var ended = false
	/** True while a purchase flow launched here has not reported back. */
	@Volatile
	var purchaseStarted = false
	@Volatile
	var queryInProgress = false
	val mutex = Mutex()
	/**
	 * Returns the same Mutex instance as mutex, not a coroutine scope.
	 */
	val scope: Mutex get() = mutex
	val timeoutMillis: Long = 2000
	/**
	 * The history query starts only after the support check's continuation resumes; if that check
	 * resumes with an exception, it propagates from here and history is never queried.
	 */
	suspend fun prepareBilling() {
		withContext(Dispatchers.IO) {
			checkSubscriptionSupport(this@BillingManager)
			queryPurchaseHistory(this@BillingManager)
		}
	}

	fun launchPurchase(
		activity: Activity,
		productDetailsParams: ArrayList<v6.e_2.a_2>,
		gaId: String,
		adId: String,
		purchaseListener: PurchaseListener
	) {
		// Set before the launch call, so it stays true even if the launch throws.
		ended = true
		// The same BooleanRef goes to both handlers, so a write by one is seen by the other.
		val flag = Ref.BooleanRef()
		val failure = PurchaseFailureHandler(this, flag, purchaseListener)
		val success = PurchaseSuccessHandler(this, flag, purchaseListener)
		val base = PurchaseErrorCallback(
			success,
			failure
		)
		// Passes null where the other launches pass subscription update params.
		BillingService.getInstance()
			.launch(
				activity,
				productDetailsParams,
				null,
				base,
				gaId,
				adId
			)
	}

	fun launchPurchaseWithOffer(
		activity: Activity,
		style: Int,
		screen: Int,
		produceId: String,
		offerTag: String,
		firstLog: String,
		productDetailsParams: ArrayList<v6.e_2.a_2>,
		subscriptionUpdateParams: v6.e_2.b_2?,
		flag2: Boolean,
		gaId: String,
		adId: String,
		purchaseListener: PurchaseResultListener
	) {
		ended = true
		val offer =
			OfferCallback(
				this,
				activity,
				style,
				screen,
				produceId,
				offerTag,
				flag2,
				firstLog,
				purchaseListener
			)
		val success = OfferSuccessHandler(0, this, purchaseListener)
		val base = PurchaseErrorCallback(success, offer)
		BillingService.getInstance()
			.launch(activity, productDetailsParams, subscriptionUpdateParams, base, gaId, adId)
	}

	fun launchPurchaseForProfile(
		activity: Activity,
		style: Int,
		screen: Int,
		produceId: String,
		offerTag: String,
		firstLog: String,
		productDetailsParams: ArrayList<v6.e_2.a_2>,
		subscriptionUpdateParams: v6.e_2.b_2?,
		accountId: String,
		profileId: String,
		purchaseListener: PurchaseResultListener
	) {
		ended = true
		val profile =
			ProfileCallback(
				this, activity, style, screen, produceId, offerTag, firstLog, purchaseListener
			)
		val success = ProfileSuccessHandler(0, this, purchaseListener)
		val base = PurchaseErrorCallback(success, profile)
		val service = BillingService.getInstance()
		// Locks the same object the companion queries lock on, so this launch cannot be issued
		// while a query is being set up.
		synchronized(service) {
			service.launchWithAccount(
				activity,
				productDetailsParams,
				subscriptionUpdateParams,
				base,
				accountId,
				profileId
			)
		}
	}

	/** Prepares billing: what the in-app purchase job calls before it launches. */
	suspend fun connect() = prepareBilling()

	/** The one-time purchase launch with the served client's product params, as the in-app job builds them. */
	@JvmName("launchPurchaseWithProductParams")
	fun launchPurchase(
		activity: Activity,
		productDetailsParams: ArrayList<BillingFlowParams.ProductDetailsParams>,
		gaId: String,
		adId: String,
		purchaseListener: PurchaseListener
	) = launchPurchase(activity, productDetailsParams.mapTo(ArrayList()) { v6.e_2.a_2(it) }, gaId, adId, purchaseListener)

	/** The subscription-change launch under the names the downgrade job passes. */
	fun launchPurchaseForProfile(
		activity: Activity,
		productCode: Int,
		sourceId: Int,
		iapItem: String,
		offerTag: String,
		basePlanId: String,
		productDetailsParams: ArrayList<v6.e_2.a_2>,
		replaceParams: BillingFlowParams.SubscriptionUpdateParams?,
		oldSubObfuscatedAccountId: String,
		oldSubObfuscatedProfileId: String,
		listener: PurchaseResultListener
	) = launchPurchaseForProfile(
		activity, productCode, sourceId, iapItem, offerTag, basePlanId, productDetailsParams,
		replaceParams?.let { v6.e_2.b_2(it) }, oldSubObfuscatedAccountId, oldSubObfuscatedProfileId, listener
	)

	/**
	 * Each query creates a fresh BooleanRef and a resume listener around its continuation, then
	 * hands a callback to runWithConnection under the service monitor. The coroutine stays
	 * suspended until that listener resumes it, so a callback that never reports leaves the caller
	 * waiting.
	 */
	companion object {
		suspend fun queryPurchaseHistory(
			outer: BillingManager
		) = suspendCoroutine<Any?> { cont ->
			val resumed = Ref.BooleanRef()
			val service = BillingService.getInstance()
			val resumeListener = HistoryResumeListener(resumed, cont)
			synchronized(service) {
				// The application context, not outer.context itself, is used for logging and the
				// connection.
				val ctx = outer.context.applicationContext
				BillingService.log(ctx, "queryPurchaseHistory")
				service.runWithConnection(
					ctx,
					HistoryCallback(
						service,
						ctx,
						resumeListener
					)
				)
			}
		}

		// Failures reach the caller as a BillingException thrown from this call via
		// ErrorResumeListener; skus and type pass unchanged to SkuCallback.
		suspend fun querySkuDetails(
			outer: BillingManager,
			skus: ArrayList<String>,
			type: String
		) = suspendCoroutine<Any?> { cont ->
			val resumed = Ref.BooleanRef()
			val service = BillingService.getInstance()
			val resumeListener = ErrorResumeListener(resumed, cont)
			synchronized(service) {
				val ctx = outer.context.applicationContext
				BillingService.log(ctx, "querySkuDetails")
				service.runWithConnection(
					ctx,
					SkuCallback(
						service,
						skus,
						type,
						ctx,
						resumeListener
					)
				)
			}
		}

		suspend fun checkSubscriptionSupport(
			outer: BillingManager
		) = suspendCoroutine<Any?> { cont ->
			val resumed = Ref.BooleanRef()
			val service = BillingService.getInstance()
			val resumeListener = SupportResumeListener(resumed, cont)
			synchronized(service) {
				// The inner lock re-enters the monitor already held; JVM monitors are reentrant,
				// so this does not block.
				synchronized(service) {
					val ctx = outer.context.applicationContext
					BillingService.log(ctx, "checkSupportFeature:subscriptions")
					service.runWithConnection(
						ctx,
						SubscriptionCallback(
							service,
							resumeListener,
							ctx
						),
					)
				}
			}
		}
	}
}
