/*
 * Tracks the user's active subscription and a money-valued usage quota, and decides whether a
 * feature may run or a quota or upgrade dialog should appear. One shared instance, built by
 * InstanceProvider, registers as billing and usage listener in initialize. It resolves the order
 * id through PurchaseRepository and fetches subscription details over HTTP, which set productInfo,
 * ultraPlan and planType. reportUsage adds a per-content-type cost to the totals in UsageStore and
 * opens a new period when resolveStartTime reports that the current one has expired.
 * showQuotaOrUpgrade and tryShowUpgrade read those totals back. Usage amounts are BigDecimal
 * values at scale 6 with HALF_UP rounding.
 */
package app.purchase

import Lf.O0_2
import Ua.g_2
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.base.ProApplication
import androidx.fragment.app.FragmentActivity
import androidx.media3.effect.t0_2
import app.analytics.EventLogger
import app.analytics.EventNames
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.SubscriptionCallbacks
import base.AppContext
import app.request.StringDecoder as CipherStrings
import app.enhancer.net.HttpClient
import app.device.PreferenceKeys
import app.device.postOnMainDelayed
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap.UltraPlan
import app.iap2.BillingException
import app.iap2.PurchaseRepository
import logging.ErrorLogger
import app.prefs.PhotoPrefRepository
import app.quota.QuotaListener
import app.remote.SubInfoCallback
import app.prefs2.PurchaseStore
import app.usage.UsageListener
import app.helper.UsageStore
import com.applovin.impl.Z3_2
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements the usage, product and subscription callback interfaces, so usage changes and billing
 * events arrive at this one object.
 */
class PurchaseManager : UsageListener, ProductCallbacks, SubscriptionCallbacks {

    /**
     * Order id from PurchaseRepository with dots turned into hyphens; every UsageStore write is
     * keyed by it, and those writes are skipped while it is null.
     */
    var orderId: String? = null
    /**
     * Last subscription details returned by suspendForSubInfo; onUsageChanged prices the quota
     * from it and calculateRemainingPrice reads its expiry duration.
     */
    var productInfo: SubInfo? = null
    /**
     * True only when the fetched product id is one of the two ultra ids; it selects the ultra
     * remote-config flag and the "53" quota outcome.
     */
    var ultraPlan = false
    /**
     * "20" yearly, "21" monthly, "22" weekly, set by refreshPurchase and first set to "21" by
     * InstanceProvider; "22" shortens a usage period from 30 days to 7.
     */
    var planType: String? = null
    /**
     * Uses reported in the current period, persisted under "spk_i_ut"; reportUsage resets it to 0
     * when a new period starts.
     */
    var usageCount = 0
    /**
     * Upgrade dialog currently held, kept so a second one is not stacked over a visible one;
     * cleared on cancel or on a successful purchase.
     */
    var dialog: Combiner? = null
    /**
     * Quota-limit dialog currently held; showQuotaOrUpgrade does not open another while this one
     * reports isShown.
     */
    var quotaDialog: QuotaDialog? = null
    /**
     * 1 yearly, 2 monthly, 3 weekly, derived from planType when the upgrade dialog opens;
     * onPurchaseCompleted maps it to the analytics period suffix.
     */
    var planLevel: Int? = null
    /**
     * Placement of the last upgrade dialog, remembered so a later purchase can be attributed to it
     * in analytics.
     */
    var pendingPlacement: Int? = null

    /** The token of the purchase the store currently reports, or null when there is none. */
    fun getSavedToken(): String? {
        // With no application context there is no store to ask, so no token is reported.
        val context = AppContext.instance ?: return null
        return IapRepo.getInstance(context).currentPurchase()?.purchaseToken
    }

    @JvmName("placementNameOf")
    fun placementName(placement: Int): String? = Companion.placementName(placement)

    /**
     * Only refreshes subscription details; unlike syncPurchase it neither resolves the order id
     * nor subscribes UsageStore.
     */
    suspend fun update(application: ProApplication, productId: String?, purchaseToken: String?) =
        refreshPurchase(application, productId, purchaseToken)

    /**
     * Receives the decision from showQuotaOrUpgrade; onProceed means the requested feature may
     * run.
     */
    interface PurchaseListener {
        fun onProceed()
        fun onBlocked()
    }

    /**
     * The order matters: listeners are registered before anything else, and the HTTP refresh and
     * the database subscription run only once an order id exists.
     */
    suspend fun initialize(application: ProApplication) {
        IapRepo.getInstance(application).addPriceListener(this)
        IapRepo.getInstance(application).addRefreshListener(this)
        val store = UsageStore.getInstance()
        // Check and add happen under the store lock, so a repeated initialize never registers this
        // object twice.
        synchronized(store.lock) {
            if (!store.listeners.contains(this)) {
                store.listeners.add(this)
            }
        }
        // Passing nulls makes fetchOrderId use the purchase that the store currently reports.
        val orderId = fetchOrderId(null, null) ?: return
        refreshPurchase(application, null, null)
        val usageStore = UsageStore.getInstance()
        // Starts as true, so a failed process-name lookup still lets the main-process work run.
        var packageMatches = true
        try {
            try {
                // The process name equals the package name only in the app's main process.
                packageMatches = application.getCurrentProcessName() == application.packageName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (packageMatches) {
                g_2.a().b()
            }
            // Subscribes UsageStore to this order's values; any failure here is logged under the
            // register tag instead of propagating.
            usageStore.updateValueEventListener(orderId)
        } catch (e: Exception) {
            ErrorLogger.log("FirebaseDBManager register", e)
        }
    }

    /**
     * Resolves and stores the order id. When the store reports an invalid state it clears
     * "pkb_iet" and the active plan and returns null. Otherwise it uses the given ids, or the
     * current purchase's first product and token when either is null. Empty ids or an empty result
     * give null.
     */
    suspend fun fetchOrderId(productId: String?, purchaseToken: String?): String? {
        val context = AppContext.instance ?: return null
        if (!ProductCatalog.isValidType(IapRepo.getInstance(context).initialized)) {
            val purchaseStore = PurchaseStore.getInstance(context)
            PreferenceKeys.putLong(PreferenceKeys.getInstance(purchaseStore.context), "pkb_iet", 0L)
            PurchaseStore.getInstance(context).saveActivePlan("")
            return null
        }
        isFeatureLocked()
        val id: String
        val token: String
        if (productId == null || purchaseToken == null) {
            val purchase = IapRepo.getInstance(context).currentPurchase() ?: return null
            id = purchase.products.firstOrNull() ?: return null
            token = purchase.purchaseToken
        } else {
            id = productId
            token = purchaseToken
        }
        if (id.isEmpty() || token.isEmpty()) return null
        val fetchedOrderId = PurchaseRepository.fetchOrderId(context, id, token)
        if (fetchedOrderId != null && fetchedOrderId.isNotEmpty()) {
            // For example, an id "a.b.c" becomes "a-b-c"; the same transformed form is what
            // orderId holds.
            val formattedOrderId = fetchedOrderId.replace(".", "-")
            val current = orderId
            // switchOrder runs only when a different order was already known; the first assignment
            // just stores the id.
            if (current != null && formattedOrderId != current) {
                UsageStore.getInstance().switchOrder(formattedOrderId)
            }
            orderId = formattedOrderId
            return formattedOrderId
        }
        return null
    }

    /**
     * Chooses between letting the feature run and showing an upgrade or quota dialog, from the
     * remote-config flag and quotaStatus. When the store is not in a valid state the feature is
     * always allowed.
     */
    fun showQuotaOrUpgrade(
        activity: FragmentActivity,
        placement: Int,
        listener: PurchaseListener
    ) {
        if (!ProductCatalog.isValidType(IapRepo.getInstance(activity).initialized)) {
            listener.onProceed()
            return
        }
        val isUltra = ultraPlan
        // Ultra subscribers are governed by the ultra quota flag and everyone else by the regular
        // one; only the exact string "1" enables checking.
        val isEnabled = if (isUltra) {
            val remoteConfig = RemoteConfig.getInstance()
            SharedInstance.InstanceProvider.getInstance()
            remoteConfig.ultraQuotaEnabled == "1"
        } else {
            val remoteConfig = RemoteConfig.getInstance()
            SharedInstance.InstanceProvider.getInstance()
            remoteConfig.quotaEnabled == "1"
        }
        // With checking disabled the status is forced to "50", so the listener proceeds.
        val status = if (isEnabled) {
            quotaStatus(activity, isUltra)
        } else "50"

        // "50" lets the caller go on, "51" and "52" show the upgrade dialog, "53" the quota limit dialog
        when (status) {
            "50" -> listener.onProceed()
            "51" -> showUpgradeDialog(activity, placement, EmptyUpgradeListener())
            "52" -> showUpgradeDialog(
                activity, placement, UpgradeResultListener(listener, this, activity, placement)
            )
            "53" -> {
                // If the quota dialog is already visible nothing more is done, and the listener is
                // not called.
                if (quotaDialog?.isShown == true) return
                quotaDialog = null
                val currentUsage = usageCount
                val startTime = UsageStore.getInstance().periodFirstUseTime
                // The reset time is the period start plus 7 days for weekly plans and 30
                // otherwise; a start of 0 gives 604800000 ms for weekly plans.
                val threshold = if (planType == "22") {
                    startTime + 7L * 24 * 60 * 60 * 1000
                } else {
                    startTime + 30L * 24 * 60 * 60 * 1000
                }
                val quotaDialog = QuotaDialog(
                    activity, currentUsage, threshold, QuotaListener()
                )
                this.quotaDialog = quotaDialog
                // Placement events are logged only for codes that placementName knows; unknown
                // codes produce no quota analytics.
                val placementName = PurchaseManager.placementName(placement)
                if (placementName != null) {
                    EventLogger.log(
                        "process", "a_process_quotalimit_show_all", AnalyticsLogger.appContext
                    )
                    EventLogger.log(
                        "process", "a_process_quotalimit_show_$placementName", AnalyticsLogger.appContext
                    )
                }
                // Mode 21 is used for weekly plans and 20 for all others.
                quotaDialog.mode = if (planType == "22") 21 else 20
                quotaDialog.showDialog()
                postOnMainDelayed(Z3_2(quotaDialog, 2), 5000L)
                // Setting isGuideDone, in memory and under "pb_isupudd", makes tryShowUpgrade
                // close immediately until reportUsage clears it in a new period.
                val prefs = PhotoPrefRepository.getInstance(activity)
                prefs.isGuideDone = true
                PreferenceKeys.putBoolean(PreferenceKeys.getInstance(prefs.context), "pb_isupudd", true)
            }
        }
    }

    /**
     * Returns "50" to proceed, "51" or "52" for upgrade dialogs, and "53" for the limit dialog.
     * The total budget is checked first, then the period budget. Example: total available 10 and
     * total used 10 give "51", or "53" on ultra; period available 2 with period used 1 gives "50".
     */
    private fun quotaStatus(
        activity: FragmentActivity, isUltra: Boolean
    ): String {
        val usageStore = UsageStore.getInstance()
        val price = usageStore.totalAvailableUsage
        val usage = usageStore.totalUsedUsage
        val limit = usageStore.periodAvailableUsage
        val usageCount = usageStore.periodUsedUsage

        // A spent total counts only when a positive total exists; a zero total never blocks here.
        if (usage >= price && price > BigDecimal.ZERO) {
            return if (!isUltra) "51" else "53"
        }
        // The feature proceeds while the period is under its limit, or when no period limit has
        // been set.
        if (usageCount < limit || limit <= BigDecimal.ZERO) {
            return "50"
        }
        val startTime = usageStore.periodFirstUseTime
        // resolveStartTime returns startTime unchanged while the period still runs. Equality
        // therefore means the exhausted period is current; inequality means it has expired and the
        // next report will open a new one.
        val resolvedStart = resolveStartTime(startTime)
        if (isUltra) {
            return if (startTime == resolvedStart) "53" else "50"
        }
        val prefs = PhotoPrefRepository.getInstance(activity)
        // The flag is read lazily from "pb_islucd" and cached on the repository.
        if (prefs.isFirstRun == null) {
            prefs.isFirstRun = t0_2.a(PreferenceKeys.Companion, prefs.context, "pb_islucd", false)
        }
        // When this flag is set, a block ("51") happens only if the trial flag is unset and the
        // period is still current.
        if (prefs.isFirstRun == true) {
            val prefs2 = PhotoPrefRepository.getInstance(activity)
            if (prefs2.isTrialUsed == null) {
                prefs2.isTrialUsed = t0_2.a(PreferenceKeys.Companion, prefs2.context, "pb_culcp", false)
            }
            if (prefs2.isTrialUsed == true || startTime != resolvedStart) {
                return "50"
            }
            return "51"
        }
        // Non-ultra users without the flag get "52" during a current exhausted period, which shows
        // the dialog with the listener-forwarding callback.
        return if (startTime == resolvedStart) "52" else "50"
    }

    /**
     * Opens the ultra upgrade dialog for the plan length matching planType and logs show events.
     * It returns at once when a dialog is already visible.
     */
    fun showUpgradeDialog(activity: FragmentActivity, placement: Int, listener: Combiner.DownloadResult) {
        val current = dialog
        if (current != null && current.isShowing) return
        dialog = null

        val inner = IapUpgradeClickListener(listener)
        pendingPlacement = placement
        val upgradeDialog = Combiner(
            activity, inner
        )
        upgradeDialog.setupViews()
        dialog = upgradeDialog

        // Any planType other than "21" or "22", including null, is treated as yearly.
        val plan = when (planType) {
            "21" -> 2 // month
            "22" -> 3 // week
            else -> 1 // year
        }
        planLevel = plan
        upgradeDialog.planLevel = plan
        upgradeDialog.purchased = false
        val res = upgradeDialog.context
        // Each branch sets the title and formats the price of the matching ultra plan into the
        // price view; views that are null are skipped.
        when (plan) {
            1 -> {
                upgradeDialog.titleView?.text = res.getString(2131952513)
                val product = UltraPlan.ULTRA_YEARLY.product
                val priceText = IapRepo.getInstance(res).formatPrice(product.purchaseType, product.getPlanTag())
                upgradeDialog.priceView?.let { upgradeDialog.setFormattedText(it, 2131952252, priceText) }
            }
            2 -> {
                upgradeDialog.titleView?.text = res.getString(2131952513)
                val product = UltraPlan.ULTRA_MONTHLY.product
                val priceText = IapRepo.getInstance(res).formatPrice(product.purchaseType, product.getPlanTag())
                upgradeDialog.priceView?.let { upgradeDialog.setFormattedText(it, 2131952251, priceText) }
            }
            3 -> {
                upgradeDialog.titleView?.text = res.getString(2131953246)
                val product = UltraPlan.ULTRA_WEEKLY.product
                val priceText = IapRepo.getInstance(res).formatPrice(product.purchaseType, product.getPlanTag())
                upgradeDialog.priceView?.let { upgradeDialog.setFormattedText(it, 2131952253, priceText) }
            }
        }
        upgradeDialog.show()
        EventNames.logSubscribeShow(activity, 1009, 2900)
        val placementName = PurchaseManager.placementName(placement)
        if (placementName != null) {
            EventLogger.log("iap", "a_iap_upgrade_show_all", AnalyticsLogger.appContext)
            EventLogger.log("iap", "a_iap_upgrade_show_$placementName", AnalyticsLogger.appContext)
        }
        EventLogger.log("iap", "a_iap_show_all", AnalyticsLogger.appContext)
        EventLogger.log("iap", "a_iap_show_upgrade", AnalyticsLogger.appContext)
    }

    /**
     * Only a visible dialog is dismissed and cleared.
     */
    override fun onPurchaseCancel() {
        val current = dialog
        if (current != null && current.isShowing) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Logs upgrade purchases only for the ultra product, and only when an upgrade dialog recorded
     * a placement. A planLevel outside 1 to 3 returns without logging.
     */
    override fun onPurchaseCompleted(produceId: String?, token: String?) {
        if (produceId == "upfoto_ultra_premium") {
            val placement = pendingPlacement
            if (placement != null) {
                val placementName = placementName(placement)
                val period = when (planLevel) {
                    3 -> "week_ultra"
                    2 -> "month_ultra"
                    1 -> "year_ultra"
                    else -> return
                }
                AnalyticsLogger.logIap("a_iap_upgrade_buy_all_all")
                AnalyticsLogger.logIap("a_iap_upgrade_buy_all_$period")
                AnalyticsLogger.logIap("a_iap_upgrade_buy_" + placementName + "_" + period)
            }
        }
    }

    /**
     * Work runs on the IO dispatcher in GlobalScope, so it is not cancelled with any screen;
     * nothing is launched unless the application is a ProApplication.
     */
    override fun onProductSelected(produceId: String, token: String?, resultCode: String?) {
        val app = AppContext.instance
        if (app is ProApplication) {
            GlobalScope.launch(
                Dispatchers.IO, block = PurchaseOrderCoroutine(
                    token, this, produceId, resultCode
                )
            )
        }
    }

    /**
     * Product detail and load results are not acted on here.
     */
    override fun onProductDetails(iapException: BillingException) {
    }

    override fun onProductsLoaded(iapException: BillingException) {
    }

    /**
     * Launches the post-purchase work on IO, then marks a visible upgrade dialog as purchased
     * before dismissing and clearing it.
     */
    override fun onPurchaseSuccess(produceId: String, token: String?) {
        val app = AppContext.instance
        (app as? ProApplication)?.let {
            GlobalScope.launch(
                Dispatchers.IO, block = PurchaseSuccessCoroutine(
                    this,
                    produceId,
                    token,
                    it
                )
            )
        }
        val current = dialog
        if (current != null && current.isShowing) {
            dialog?.let {
                it.purchased = true
                it.dismiss()
            }
            dialog = null
        }
    }

    /**
     * Restore, close, start and price callbacks need no handling here.
     */
    override fun onRestoreCompleted() {
    }

    override fun onClosed() {
    }

    override fun onStart2() {
    }

    override fun onPriceLoaded(tag: String, price: String) {
    }

    /**
     * Seeds the quota when the stored total is zero. The budget is looked up from product id, base
     * plan and offer; the trial and first-run flags are cleared, and totals are written with an
     * even per-period share. Example: a plan priced 3.49 on a monthly type whose expiry gives
     * divisor 1 stores 3.490000 per period.
     */
    override fun onUsageChanged() {
        val usageStore = UsageStore.getInstance()
        // compareTo is used because BigDecimal.equals depends on scale, while 0 and 0.000000
        // compare equal.
        if (usageStore.totalAvailableUsage.compareTo(BigDecimal.ZERO) != 0) return
        val info = productInfo ?: return
        val context = AppContext.instance ?: return
        if (!ProductCatalog.isValidType(IapRepo.getInstance(context).initialized)) return

        val productId = info.productId
        val basePlanId = info.basePlanId
        val offerId = info.offerPlanId
        // Any product, base plan or offer combination that is not listed gives null, and the quota
        // stays unset.
        val price = when (productId) {
            "upfoto_premium" -> when (basePlanId) {
                "p1m" -> if (offerId == "first-month-special-offer") BigDecimal("1.75") else BigDecimal("3.49")
                "p1m-a" -> if (offerId == "first-month-special-offer") BigDecimal("3.49") else BigDecimal("6.99")
                "p1y-1" -> BigDecimal("18.86")
                "p1y-2" -> BigDecimal("15.37")
                "p1y-1-a" -> BigDecimal("12.59")
                else -> null
            }
            "upfoto_premium_1" -> when (basePlanId) {
                "p1w" -> if (offerId == "first-week-1-99") BigDecimal("1.39") else BigDecimal("2.79")
                "p1w-1" -> when (offerId) {
                    "first-week-1-99" -> BigDecimal("1.39")
                    "first-week-2-99" -> BigDecimal("2.09")
                    else -> BigDecimal("3.49")
                }
                else -> null
            }
            "upfoto_ultra_premium" -> when (basePlanId) {
                "p1m" -> BigDecimal("13.99")
                "p1y" -> BigDecimal("69.99")
                "p1w" -> BigDecimal("6.99")
                else -> null
            }
            "ai.photo.enhancer.photoclear.subyearly" -> when (basePlanId) {
                "p1y" -> when (offerId) {
                    "half-price" -> BigDecimal("10.49")
                    "3-day-free-trial" -> BigDecimal("20.99")
                    "first-year-40-percent-off" -> BigDecimal("12.59")
                    else -> BigDecimal("20.99")
                }
                "p1y1" -> when (offerId) {
                    "half-price" -> BigDecimal("13.99")
                    "3-day-free-trial" -> BigDecimal("27.99")
                    "first-year-40-percent-off" -> BigDecimal("16.79")
                    else -> BigDecimal("27.99")
                }
                "p1y2" -> BigDecimal("16.79")
                else -> null
            }
            "debug-product-id" -> BigDecimal("19.99")
            "debug-ultra-product-id" -> BigDecimal("99.99")
            else -> null
        } ?: return

        // Both flags are cleared in memory and in preferences, so quotaStatus reloads false values
        // for a fresh subscription.
        val prefs = PhotoPrefRepository.getInstance(context)
        prefs.isTrialUsed = false
        PreferenceKeys.putBoolean(PreferenceKeys.getInstance(prefs.context), "pb_culcp", false)
        val prefs2 = PhotoPrefRepository.getInstance(context)
        prefs2.isFirstRun = false
        PreferenceKeys.putBoolean(PreferenceKeys.getInstance(prefs2.context), "pb_islucd", false)

        val store = UsageStore.getInstance()
        // Without an order id nothing is stored; the quota is seeded again on the next usage
        // change.
        val orderId = this.orderId ?: return
        // The stored start time of 0 makes resolveStartTime return the current time, so the first
        // reportUsage takes the new-period branch and sets the real start.
        store.update(orderId, price, BigDecimal.ZERO, calculateRemainingPrice(price, BigDecimal.ZERO), BigDecimal.ZERO, 0L)
    }

    /**
     * Full resync: resolve the order, refresh the plan fields, then subscribe UsageStore to the
     * order's values; nothing happens when no order id resolves.
     */
    suspend fun syncPurchase(application: ProApplication, productId: String?, purchaseToken: String?) {
        val orderId = fetchOrderId(productId, purchaseToken)
        if (orderId != null) {
            refreshPurchase(application, productId, purchaseToken)
            UsageStore.getInstance().updateValueEventListener(orderId)
        }
    }

    /**
     * Fetches subscription details for the given purchase, or for the store's current purchase. It
     * records the matching UltraPlan as the active plan and derives ultraPlan and planType. If no
     * details come back, all fields keep their previous values.
     */
    suspend fun refreshPurchase(application: ProApplication, productId: String?, purchaseToken: String?) {
        isFeatureLocked()
        val id: String
        val token: String
        if (productId == null || purchaseToken == null) {
            val purchase = IapRepo.getInstance(application).currentPurchase() ?: return
            id = purchase.products.firstOrNull() ?: return
            token = purchase.purchaseToken
        } else {
            id = productId
            token = purchaseToken
        }
        if (id.isEmpty() || token.isEmpty()) return

        val subInfo = suspendForSubInfo(application, id, token)
        if (subInfo == null) return

        productInfo = subInfo
        // Catalog entries without an offer hold null, so an empty offer id is mapped to null
        // before comparing.
        val nullIfEmpty = if (subInfo.offerPlanId.isEmpty()) null else subInfo.offerPlanId
        val subProductId = subInfo.productId
        val basePlanId = subInfo.basePlanId
        val level = UltraPlan.entries.firstOrNull {
            it.product.productId == subProductId && it.product.basePlanId == basePlanId &&
                it.product.offerPlanId == nullIfEmpty
        }
        // When no catalog entry matches, the saved active plan is left as it was.
        if (level != null) {
            PurchaseStore.getInstance(application).saveActivePlan(level.name)
        }
        // Evaluated from productInfo, which was just set, so a non-ultra product clears a previous
        // true value.
        ultraPlan = productInfo?.let {
            it.productId == "debug-ultra-product-id" || it.productId == "upfoto_ultra_premium"
        } ?: false

        // "20" is a yearly plan, "21" a monthly one, "22" a weekly one
        planType = when (subProductId) {
            "upfoto_premium" -> if (basePlanId == "p1y-1" || basePlanId == "p1y-2" || basePlanId == "p1y-1-a") "20" else "21"
            "ai.photo.enhancer.photoclear.subyearly" -> "20"
            "upfoto_premium_1" -> "22"
            "upfoto_ultra_premium" -> when (basePlanId) {
                "p1y" -> "20"
                "p1w" -> "22"
                else -> "21"
            }
            else -> "21"
        }
    }

    /**
     * Suspends until SubInfoCallback resumes the continuation. If the request call itself throws,
     * the error is logged and the result is null.
     */
    private suspend fun suspendForSubInfo(
        application: ProApplication,
        productId: String,
        purchaseToken: String
    ): SubInfo? = suspendCoroutine { continuation ->
        try {
            HttpClient.request(
                application,
                CipherStrings.decode(
                    "O3QycAI6XC8NcAh5YmFEbFBzInp4YydtXGElaRl2DC8gaShnHWVccx9iGmM-aUB0WG82LyV0KXQGcw==",
                    "sU680MVB"
                ),
                O0_2.b(application, productId, purchaseToken),
                SubInfoCallback(continuation),
                false
            )
        } catch (e: Throwable) {
            ErrorLogger.log("gsst_e", e)
            continuation.resume(null)
        }
    }

    /**
     * Splits the unused budget evenly over the periods of the subscription. The divisor is the
     * expiry duration divided by 2592000 (30 days in seconds) for yearly or monthly plans, or by
     * 604800 for weekly, rounded up. Example: 69.99 with expiry 31536000 gives ceil(12.17) = 13,
     * so 5.383846.
     */
    fun calculateRemainingPrice(price: BigDecimal, used: BigDecimal): BigDecimal {
        val remaining = price.subtract(used).setScale(6, PurchaseManager.ROUNDING_MODE)
        // A spent or overspent budget gives zero instead of a negative share.
        if (remaining.compareTo(BigDecimal.ZERO) <= 0) return BigDecimal.ZERO
        val plan = productInfo
        var divisor = 1
        if (plan != null) {
            divisor = when (planType ?: "") {
                "20", "21" -> ceil(plan.expiryDuration / 2592000.0f).toInt()
                "22" -> ceil(plan.expiryDuration / 604800.0f).toInt()
                else -> 1
            }
        }
        return remaining.divide(BigDecimal(divisor), 6, PurchaseManager.ROUNDING_MODE)
    }

    /**
     * Returns the current time when there is no start or when the period has run out, otherwise
     * the unchanged start. Example: a weekly plan started 8 days ago gives now, and one started 3
     * days ago keeps its start.
     */
    fun resolveStartTime(startTime: Long): Long {
        val now = System.currentTimeMillis()
        if (startTime <= 0L) return now
        val diff = now - startTime
        return if (planType == "22") {
            if (diff >= 7L * 24 * 60 * 60 * 1000) now else startTime
        } else {
            if (diff >= 30L * 24 * 60 * 60 * 1000) now else startTime
        }
    }

    /**
     * Shows the 80% quota warning to ultra subscribers. Every gate that fails calls onClose and
     * returns false; true means the warning dialog was shown.
     */
    fun tryShowUpgrade(
        activity: FragmentActivity,
        placement: Int,
        listener: UpgradeDialog.UpgradeDialogListener
    ): Boolean {
        SharedInstance.InstanceProvider.getInstance()
        val prefs = PhotoPrefRepository.getInstance(activity)
        // The cached flag is loaded from "pb_isupudd" on first access.
        if (prefs.isGuideDone == null) {
            prefs.isGuideDone = t0_2.a(PreferenceKeys.Companion, prefs.context, "pb_isupudd", false)
        }
        if (prefs.isGuideDone == true) {
            listener.onClose()
            return false
        }
        if (!ultraPlan) {
            listener.onClose()
            return false
        }
        val prefs2 = PhotoPrefRepository.getInstance(activity)
        // This flag records that the warning was already shown; the shown code never clears it, so
        // the warning appears at most once while it stays true.
        if (prefs2.isRenewHinted == null) {
            prefs2.isRenewHinted = t0_2.a(PreferenceKeys.Companion, prefs2.context, "pb_isuuad", false)
        }
        if (prefs2.isRenewHinted == true) {
            listener.onClose()
            return false
        }
        val remoteConfig = RemoteConfig.getInstance()
        SharedInstance.InstanceProvider.getInstance()
        if (remoteConfig.ultraQuotaEnabled != "1") {
            listener.onClose()
            return false
        }

        val usageStore = UsageStore.getInstance()
        val limit = usageStore.periodAvailableUsage
        val periodUsage = usageStore.periodUsedUsage
        // Example: a period limit of 5 gives a threshold of 4.000000, so period usage of 4.1 shows
        // the warning; a limit of 0 never does.
        val threshold = limit.multiply(PurchaseManager.QUOTA_THRESHOLD).setScale(6, PurchaseManager.ROUNDING_MODE)
        if (periodUsage >= threshold && limit.compareTo(BigDecimal.ZERO) > 0) {
            EventLogger.log("process", "a_process_quota80_show_all", AnalyticsLogger.appContext)
            // Only placements 11 and 12 have their own tag; all others are logged as unknown.
            val tag = when (placement) {
                11 -> "filter"
                12 -> "video_enhance"
                else -> "unknown"
            }
            EventLogger.log("process", "a_process_quota80_show_$tag", AnalyticsLogger.appContext)
            val quotaListener = QuotaListenerLogger(listener)
            val upgradeDialog = UpgradeDialog(
                activity, usageCount, quotaListener
            )
            // Mode 11 is used for weekly plans and 10 for all others.
            upgradeDialog.mode = if (planType == "22") 11 else 10
            upgradeDialog.isWarning = true
            upgradeDialog.showDialog()
            val prefs3 = PhotoPrefRepository.getInstance(activity)
            prefs3.isRenewHinted = true
            PreferenceKeys.putBoolean(PreferenceKeys.getInstance(prefs3.context), "pb_isuuad", true)
            return true
        }
        listener.onClose()
        return false
    }

    class InstanceProvider {
        fun getInstance(): PurchaseManager {
            var instance = PurchaseManager.instance
            if (instance == null) {
                synchronized(this) {
                    instance = PurchaseManager.instance
                    if (instance == null) {
                        val manager = PurchaseManager()
                        manager.planType = "21"
                        val app = AppContext.instance
                        if (app != null) {
                            manager.usageCount = PreferenceKeys.getInstance(app).getInt("spk_i_ut", 0)
                        }
                        PurchaseManager.instance = manager
                        instance = manager
                    }
                }
            }
            return instance!!
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PurchaseManager? = null

        @JvmField
        val instanceProvider = InstanceProvider()

        /** The shared instance, created on first use. */
        @JvmStatic
        fun getInstance(): PurchaseManager = instanceProvider.getInstance()

        /**
         * Shared by every setScale and divide, so all usage amounts round the same way.
         */
        @JvmField
        val ROUNDING_MODE: RoundingMode = RoundingMode.HALF_UP

        /**
         * Fraction of the period budget at which tryShowUpgrade warns.
         */
        @JvmField
        val QUOTA_THRESHOLD = BigDecimal("0.8")

        /**
         * Charges one use of contentType to the quota. The cost comes from remote config, with a
         * fixed fallback when the value does not parse, and unknown types cost zero. Either a new
         * period is opened or the cost is added to the current one, then usageCount is persisted.
         */
        @JvmStatic
        fun reportUsage(provider: PurchaseManager, contentType: Int) {
            val context = AppContext.instance ?: return
            if (!ProductCatalog.isValidType(IapRepo.getInstance(context).initialized)) return

            val price = when (contentType) {
                1 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost1
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.000596")
                    }
                }
                2 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost2
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.00119")
                    }
                }
                3 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost3
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.00239")
                    }
                }
                4 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost4
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.0013")
                    }
                }
                5 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost5
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.22")
                    }
                }
                6 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost6
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.0096")
                    }
                }
                7 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost7
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.0238")
                    }
                }
                8 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost8
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.0007")
                    }
                }
                9 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost9
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.0081")
                    }
                }
                10 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost10
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.006")
                    }
                }
                11 -> {
                    val remoteConfig = RemoteConfig.getInstance()
                    SharedInstance.InstanceProvider.getInstance()
                    val value = remoteConfig.usageCost11
                    try {
                        BigDecimal(value.toDouble().toString())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        BigDecimal("0.004625")
                    }
                }
                else -> BigDecimal.ZERO
            }

            // Normalises the cost to scale 6; for example 0.22 becomes 0.220000.
            val cost = price.multiply(BigDecimal(1)).setScale(6, PurchaseManager.ROUNDING_MODE)
            val store = UsageStore.getInstance()
            val quota = store.totalAvailableUsage
            val usage = store.totalUsedUsage.add(cost).setScale(6, PurchaseManager.ROUNDING_MODE)
            val prevUsage = store.periodUsedUsage
            val startTime = store.periodFirstUseTime
            val resolvedStart = provider.resolveStartTime(startTime)

            // A changed start means the period expired or never began. usageCount and the guide
            // flag are reset, the period budget is recomputed from the remaining total, and the
            // period is restarted with this cost as its only usage.
            if (startTime != resolvedStart) {
                provider.usageCount = 0
                val prefs = PhotoPrefRepository.getInstance(context)
                prefs.isGuideDone = false
                PreferenceKeys.putBoolean(PreferenceKeys.getInstance(prefs.context), "pb_isupudd", false)
                val orderId = provider.orderId
                // Without an order id, only an event is logged; no totals are written and
                // usageCount is not incremented.
                if (orderId == null) {
                    EventLogger.log(
                        "iap", "reset_usage_" + contentType.toString(), AnalyticsLogger.appContext
                    )
                    return
                }
                store.update(
                    orderId, totalUsed = usage, periodAvailable = provider.calculateRemainingPrice(quota, usage), periodUsed = cost, periodFirstUse = resolvedStart
                )
            } else {
                val orderId = provider.orderId
                if (orderId == null) {
                    EventLogger.log(
                        "iap", "add_usage_" + contentType.toString(), AnalyticsLogger.appContext
                    )
                    return
                }
                // Inside the current period, the cost is added to both the total and the period
                // usage.
                store.update(
                    orderId, totalUsed = usage, periodUsed = prevUsage.add(cost).setScale(6, PurchaseManager.ROUNDING_MODE)
                )
            }
            // Incremented only after a successful store write; persisted so a new instance can
            // restore it.
            provider.usageCount++
            val context2 = AppContext.instance
            context2?.let {
                PreferenceKeys.putInt(PreferenceKeys.getInstance(it), "spk_i_ut", provider.usageCount)
            }
        }

        /**
         * Always returns false after touching the shared instance provider.
         */
        @JvmStatic
        fun isFeatureLocked(): Boolean {
            SharedInstance.InstanceProvider.getInstance()
            return false
        }

        /**
         * Maps placement codes 20 to 40 to analytics names; any other code gives null, which
         * suppresses placement-specific events.
         */
        @JvmStatic
        fun placementName(placement: Int): String? = when (placement) {
            20 -> "enhance_choose"
            21 -> "enhance_3x"
            22 -> "beauty_choose"
            23 -> "beauty_3x"
            24 -> "colorize_choose"
            25 -> "face_choose"
            26 -> "face_template"
            27 -> "filters_choose"
            28 -> "filters_enhance"
            29 -> "filters_redraw"
            30 -> "filters_img"
            31 -> "filters_retain"
            32 -> "filters_template"
            33 -> "airestore_choose"
            34 -> "airestore_enhance"
            35 -> "airestore_redraw"
            36 -> "airestore_img"
            37 -> "hdvideo_choose"
            38 -> "hd_portrait"
            39 -> "hd_group"
            40 -> "hd_airestore"
            else -> null
        }
    }
}
