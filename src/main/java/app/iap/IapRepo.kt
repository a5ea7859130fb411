/*
 * Holds the app's billing state in one process-wide object that getInstance creates: the store's
 * product details, the current purchases, the product ids from purchase history, and a numeric
 * purchase type stored under "iap_pi_ipt". The billing layer feeds it through savePurchaseList,
 * saveSkuDetails and savePurchaseHistoryList, or through their update* aliases. Pages then read
 * prices, offers and subscription state from it, and the price readers fall back to ProductCatalog
 * defaults while details are being replaced or are missing. Purchases start as job objects
 * launched on GlobalScope. Subscription purchases are verified by posting the purchase token to a
 * server, and a successful check logs analytics events built from suffix lists that callers fill
 * before a flow and empty with clearEventNames. Notifications are launched on Dispatchers.Main,
 * and many members are thin aliases that forward to the same few methods.
 */
package app.iap

import ai.photo.enhancer.photoclear.SharedInstance
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.media3.effect.t0_2
import app.analytics.EventLogger
import app.analytics.EventParams
import billing.BillingManager
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ErrorListener
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.RestoreListener
import app.billing.callbacks.SubscriptionCallbacks
import app.prefs2.PurchaseStore
import app.request.StringDecoder
import app.util.ordering.RandomUtil as DeviceInfo
import app.iap2.EventNames
import app.iap2.IapVerifyCallback as InAppTaskCallback
import app.iap2.BillingException as InAppVerifyFailure
import app.iap2.TaskCallback
import app.iap2.VerifyListener
import app.iap2.EventNames as VerifyParamsBuilder
import info.AppInfo
import log.LogToFileWriter
import log.LogUtil
import log.Logger
import app.enhancer.net.HttpUploader
import app.device.PreferenceKeys
import app.config6.AesHelper
import info.AppInfo as ChannelInfo
import app.state.WorkUtils
import app.tracking.EventTracker
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * In the shown code it is built only by getInstance, with the application context. billingClient
 * is created with this repo before the init block reads the stored purchase type.
 */
class IapRepo(applicationContext: Context) {
    /**
     * The application context used for preferences, file logging, the verification posts and the
     * channel lookup.
     */
    var context: Context = applicationContext
    val billingClient: BillingManager = BillingManager(applicationContext, this)
    /**
     * When false, a purchase list that maps to no known type (-1) leaves the stored type
     * untouched. savePurchaseList then also returns before notifying the type listeners.
     */
    var allowUnknown = true

    /**
     * 是否获取了sku list
     */
    var skuDetailsReady = true

    /**
     * True while saveSkuDetails swaps the contents of skuDetails. The price readers return catalog
     * defaults while it is set, so they never read the list half-cleared.
     */
    var querying = false

    /**
     * Passed as the third argument of every EventLogger.logEvent call in the verification success
     * path.
     */
    var debug = false

    /**
     * 商品列表
     */
    val skuDetails = CopyOnWriteArrayList(ArrayList<ProductDetails>())

    /**
     * 购买记录列表
     */
    val purchaseList: MutableList<Purchase> = t0_2.c()

    /**
     * 历史购买记录列表
     */
    val purchaseHistoryIds: MutableList<String> = t0_2.c()
    /**
     * Holds the membership code from savePurchaseList's mapping, with -1 meaning no recognised
     * subscription. The JvmName annotations rename the generated accessors so they don't collide
     * on the JVM with the explicit getPurchaseType and setPurchaseType below.
     */
    @get:JvmName("purchaseTypeValue")
    @set:JvmName("purchaseTypeAssign")
    var purchaseType = -1
    /**
     * Explicit accessors for Java callers. They read and write the field without persisting it;
     * only saveProType writes the preference.
     */
    fun getPurchaseType(): Int = purchaseType
    fun setPurchaseType(type: Int) { purchaseType = type }
    /** The stored purchase type under the name the usage controller reads it by. */
    val initialized: Int get() = purchaseType
    /**
     * These are plain ArrayLists. The add* methods check contains first, so each listener is held
     * at most once per list, and the remove* methods do nothing for a listener that isn't
     * registered.
     */
    val proListeners = ArrayList<RestoreListener>()
    val typeListeners = ArrayList<ErrorListener>()
    val priceListeners = ArrayList<ProductCallbacks>()
    val skuListeners = ArrayList<Dismissible>()
    val statusListeners = ArrayList<SubscriptionCallbacks>()

    /**
     * Suffix lists that callers fill before a purchase flow and the verification success path
     * reads. Each list is copied with toList before iteration, empty entries are skipped, and
     * clearEventNames empties all five together.
     */
    val compliantBuySuffixes: MutableList<String> = Collections.synchronizedList(ArrayList<String>())
    val iapEventNames: MutableList<String> = Collections.synchronizedList(ArrayList<String>())
    val veSuccessSuffixes: MutableList<String> = Collections.synchronizedList(ArrayList<String>())
    val vipBuySuffixes: MutableList<String> = Collections.synchronizedList(ArrayList<String>())
    /**
     * Each pair is (category, event name) and is logged only when both parts are non-empty.
     */
    val customEventPairs: MutableList<Pair<String, String>> =
        Collections.synchronizedList(ArrayList<Pair<String, String>>())

    /**
     * Restores the last saved type so isSubscribed and isPro answer before the first purchase
     * query returns. The default is -1 when nothing has been stored.
     */
    init {
        this.purchaseType = PreferenceKeys.getInstance(applicationContext).getInt("iap_pi_ipt", -1)
    }

    /**
     * BillingFlowParams takes a list of product params, so a single product is wrapped in a
     * one-element list. The offer token chooses which subscription offer of the product gets
     * bought.
     */
    fun buildProductDetailsParams(
        productDetails: ProductDetails,
        offerToken: String
    ): ArrayList<BillingFlowParams.ProductDetailsParams> {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        return arrayListOf(params)
    }

    /**
     * Maps an offer tag to the item name used in analytics. Any tag not listed, including the
     * empty string, gives "sub". For example, "subyearlyfree" yields "sub_yearly_m_3free".
     */
    fun getSubscriptionItemName(offerTag: String): String {
        return when (offerTag) {
            "base-week-3-99-137" -> "sub_weekly_normal"
            "upfoto-premium-m" -> "sub_monthly_m_0free"
            "upfoto-pre-m-offer" -> "sub_monthly_m_1half"
            "first-week-1-99-137" -> "sub_weekly_discount"
            "first-week-1-99-140" -> "sub_weekly_discount2"
            "upfoto-premium-y-1-a" -> "sub_yearly_newpro_year55"
            "y-40-percent-off" -> "sub_yearly_f_0free"
            "ultra-base-week" -> "sub_weekly_ultra"
            "ultra-base-year" -> "sub_yearly_ultra"
            "subyearly1-baseplan" -> "sub_yearly_h_0free"
            "subyearly1-base" -> "sub_yearly_newpro_0free"
            "subyearly1-free" -> "sub_yearly_newpro_3free"
            "first-week-2-99-140" -> "sub_weekly_discount1"
            "subyearly2-base" -> "sub_yearly_newpro_year40off"
            "subyearly1-3d-trial" -> "sub_yearly_h_3free"
            "year1-half-price" -> "sub_yearly_newpro_1half"
            "ultra-base-month" -> "sub_monthly_ultra"
            "year-half-price" -> "sub_yearly_m_1half"
            "upfoto-pre-m-a-offer" -> "sub_monthly_newpro_1half"
            "upfoto-premium-m-a" -> "sub_monthly_newpro_0free"
            "upfoto-premium-y-1" -> "sub_yearly_q_0free"
            "upfoto-premium-y-2" -> "sub_yearly_y_0free"
            "subyearlybase" -> "sub_yearly_m_0free"
            "subyearlyfree" -> "sub_yearly_m_3free"
            "y1-40-percent-off" -> "sub_yearly_newpro_year40"
            else -> "sub"
        }
    }

    /**
     * The same mapping for one-time product ids. For example, "ai_editor_700" yields
     * "sub_credits_medium", and unknown ids give "sub".
     */
    fun getInAppItemName(productId: String): String {
        return when (productId) {
            "ai_avatar_50" -> "sub_once_50"
            "ai_avatar_100" -> "sub_once_100"
            "ai_avatar_200" -> "sub_once_200"
            "ai_video_3_3.59" -> "sub_once_3_59"
            "ai_video_10" -> "sub_once_10"
            "ai_video_20" -> "sub_once_20"
            "ai_video_1" -> "sub_once_1"
            "ai_video_3" -> "sub_once_3"
            "ai_video_5" -> "sub_once_5"
            "ai_editor_1200" -> "sub_credits_large"
            "ai_editor_1500" -> "sub_credits_max"
            "ai_editor_200" -> "sub_credits_small"
            "ai_editor_700" -> "sub_credits_medium"
            else -> "sub"
        }
    }

    /**
     * Logs an "iap_ratio" event for a one-time purchase. Page and source codes become names, a
     * "t"/"f" flag is added, and a hard-coded list price is appended. For example, "ai_video_10"
     * gives "<page>_<source>_t_ai_video_10_ONCE_0_0_7.99".
     */
    fun logInAppRatioEvent(context: Context, page: Int, source: Int, productId: String) {
        val pageName = EventParams.pageName(page)
        val sourceName = EventParams.sourceName(source)
        val config = WorkUtils.config
        // The flag is "t" when no config is loaded, as well as when isEnabled returns true. Only a
        // loaded config that reports disabled gives "f".
        val flag = if (config?.isEnabled(context) ?: true) "t" else "f"
        // Prices here are fixed strings, not store prices, and an id missing from this table is
        // logged with price "0".
        val price = when (productId) {
            "ai_avatar_50" -> "5.99"
            "ai_avatar_100" -> "9.49"
            "ai_avatar_200" -> "12.99"
            "ai_video_3_3.59" -> "3.59"
            "ai_video_10" -> "7.99"
            "ai_video_20" -> "13.99"
            "ai_video_1" -> "1.99"
            "ai_video_3" -> "2.99"
            "ai_video_5" -> "4.99"
            "ai_editor_1200" -> "4.99"
            "ai_editor_1500" -> "5.99"
            "ai_editor_200" -> "0.99"
            "ai_editor_700" -> "2.99"
            else -> "0"
        }
        val eventName = pageName + "_" + sourceName + "_" + flag + "_" + productId + "_ONCE_0_0_" + price
        val application = EventLogger.application
        // When EventLogger has no application yet, nothing is logged and the call returns
        // silently.
        if (application != null) {
            val contentType = DeviceInfo.getContentType(application)
            val bundle = Bundle()
            bundle.putString("content_type", contentType)
            bundle.putString("item_id", eventName)
            bundle.putString("offer_id", "None")
            EventTracker.logBundleEvent(application, "iap_ratio", bundle, true)
        }
    }

    /**
     * Each notify* method only launches a Main-dispatcher coroutine from a job object that holds
     * this repo. The call returns before the notification runs, so callers must not expect
     * listeners to have been told yet.
     */
    fun notifyPurchaseSuccess() {
        GlobalScope.launch(Dispatchers.Main, block = PurchaseSuccessNotifier(this, null))
    }

    fun notifyPurchaseCancel() {
        GlobalScope.launch(Dispatchers.Main, block = PurchaseCancelNotifier(this, null))
    }

    fun notifyAlreadyOwned() {
        GlobalScope.launch(Dispatchers.Main, block = PurchaseAlreadyExistNotifier(this, null))
    }

    /**
     * The error object goes to the job unchanged, and the job's code on Main decides what
     * listeners see.
     */
    fun notifyPurchaseError(error: InAppVerifyFailure) {
        GlobalScope.launch(Dispatchers.Main, block = PurchaseErrorNotifier(this, error, null))
    }

    fun notifyVerifyFailed(error: InAppVerifyFailure) {
        GlobalScope.launch(Dispatchers.Main, block = PurchaseVerifyFailedNotifier(this, error, null))
    }

    /**
     * Runs the verified-purchase job on Main for productId with the full purchase list. The
     * verification success path below calls it after a subscription token is accepted.
     */
    fun onPurchaseVerified(productId: String, purchases: List<Purchase>?) {
        GlobalScope.launch(Dispatchers.Main, block = PurchaseVerifiedJob(purchases, this, productId, null))
    }

    /**
     * Suspends until the verification callback resumes the continuation. Only the first purchase's
     * token is sent. A null or empty list returns false at once without any network call.
     */
    suspend fun verifyInAppPurchase(productId: String, purchases: List<Purchase>?): Boolean =
        suspendCoroutine { continuation ->
            val resumed = AtomicBoolean(false)
            val purchase = purchases?.firstOrNull()
            if (purchase != null) {
                Logger.log("inapp purchase verify start")
                val token = purchase.purchaseToken
                // The callback object receives the server's answer. It gets the same resumed flag
                // and continuation, so it can finish the suspension itself.
                val callback = InAppVerifyCallback(resumed, continuation)
                val appContext = context
                // Any throw from decoding the endpoint or starting the post goes to
                // callback.onVerifyFailed, the same path a rejected token takes.
                try {
                    val url = StringDecoder.decode(
                        "O3QycAI6XC8NcAh5YmFEbFBzInp4YydtQWEgaX52XS8jcilkBGMHLwtuDXIjaVQtQnQ5dCNz",
                        "nPQlQOua"
                    )
                    Logger.log(url)
                    HttpUploader.post(
                        appContext,
                        url,
                        VerifyParamsBuilder.build(appContext, productId, token),
                        InAppTaskCallback(callback)
                    )
                } catch (th: Throwable) {
                    th.printStackTrace()
                    callback.onVerifyFailed()
                }
            } else if (resumed.compareAndSet(false, true)) {
                continuation.resume(false)
            }
        }

    /** The low-price retention offer: the weekly plan's discounted first week (type, offer tag). */
    fun getFirstRetentionPrice(): Pair<Int, String> = 12 to "first-week-1-99-140"

    /** The weekly plan's regular price after the retention week (type, offer tag). */
    fun getAllRetentionPrice(): Pair<Int, String> = 12 to "base-week-4-99-140"

    /** The price shown for a plan: its lowest offer with the tag, else the catalog default. */
    fun getPriceForType(i: Int, offerTag: String): String = getLowestOfferPrice(i, offerTag)

    /** The currency layout of [getPriceFormat] under the property name the dialogs read. */
    val priceFormat: String
        /**
         * The getter is renamed on the JVM so it doesn't clash with the explicit getPriceFormat
         * method it delegates to.
         */
        @JvmName("priceFormatValue") get() = getPriceFormat()

    /**
     * Finds the product for type i, keeps its offers that carry offerTag (all offers when the tag
     * is empty) and returns the formatted price of the cheapest pricing phase among them. Example:
     * offers with phases [0 micros trial, 29.99] and [17.99, 29.99] return the trial phase's
     * formatted price, because 0 micros is lowest.
     */
    fun getLowestOfferPrice(i: Int, offerTag: String): String {
        WorkUtils.config?.refresh()
        if ("".length > 0) {
            return ""
        }
        try {
            // While saveSkuDetails is swapping the list, the catalog default is returned instead.
            if (querying) {
                return ProductCatalog.defaultPrice(i, offerTag)
            }
            // The size is read once. The bounds re-check inside the loop turns a list that shrinks
            // mid-loop into the default price instead of an index exception.
            val size: Int = skuDetails.size
            var i1 = 0
            while (i1 < size) {
                if (i1 >= skuDetails.size) {
                    return ProductCatalog.defaultPrice(i, offerTag)
                }
                // A matching product with no offer for the tag does not end the search. The loop
                // goes on, and if nothing qualifies the catalog default is returned at the end.
                if (skuDetails[i1].productId == ProductCatalog.productIdOf(i)) {
                    val offers = skuDetails[i1].subscriptionOfferDetails
                    val list = if (offers != null) filterOffersByTag(offerTag, offers) else null
                    val pair = if (list != null) findLowestPriceOffer(list) else null
                    if (pair?.first != null) {
                        return pair.second
                    }
                }
                i1++
            }
        } catch (th: Throwable) {
            // Any failure is reported under this tag and falls through to the catalog default.
            LogUtil.report("irgpbpt", th)
        }
        return ProductCatalog.defaultPrice(i, offerTag)
    }

    /**
     * 功能描述: 保存购买记录
     *
     * @param paraPurchaseHistoryList 历史购买记录列表
     */
    fun savePurchaseHistoryList(paraPurchaseHistoryList: List<PurchaseHistoryRecord>) {
        // Replaces the previous ids each time, so an empty history clears them. Empty product
        // strings are skipped, and duplicates across records are kept. canRenewPurchase only
        // checks whether this list is empty.
        val ids = purchaseHistoryIds
        ids.clear()
        for (purchaseHistoryRecord in paraPurchaseHistoryList) {
            for (str in purchaseHistoryRecord.products) {
                if (str.length > 0) {
                    ids.add(str)
                }
            }
        }
    }

    /**
     * 保存购买信息
     */
    fun savePurchaseList(paraPurchaseList: List<Purchase>) {
        // Each purchase's raw JSON is written to the log and, on the IO dispatcher, to the log
        // file.
        for (purchase in paraPurchaseList) {
            val str = "purchase = " + purchase.originalJson
            Logger.log("IAP $str")
            GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $str", null))
        }
        // The list is replaced as a whole, so an empty input clears all stored purchases.
        purchaseList.clear()
        purchaseList.addAll(paraPurchaseList)
        // 按订阅商品顺序找到第一个已购买的商品，得到会员类型
        var purchaseType = -1
        // The priority order for deriving the type: the first id in this list held by any purchase
        // in the purchased state wins. For example, if purchases hold both the first yearly id and
        // a weekly id, the yearly id comes first and the type becomes 10.
        val skus = arrayListOf(
            "ai.photo.enhancer.photoclear.subyearly1",
            "ai.photo.enhancer.photoclear.annualsub",
            "ai.photo.enhancer.photoclear.subyearly",
            "upfoto_ultra_premium",
            "upfoto_premium",
            "ai.photo.enhancer.photoclear.monthlysub",
            "ai.photo.enhancer.photoclear.premonth",
            "ai.photo.enhancer.photoclear.weekpremium",
            "ai.photo.enhancer.photoclear.premiumnew",
            "ai.photo.enhancer.photoclear.premiumweekly",
            "ai.photo.enhancer.photoclear.weeklysubscription",
            "ai.photo.enhancer.photoclear.subweekly",
            "upfoto_premium_1"
        )
        loop@ for (sku in skus) {
            if (TextUtils.isEmpty(sku)) {
                continue
            }
            for (purchase in paraPurchaseList) {
                // purchaseState 1 is Purchase.PurchaseState.PURCHASED in Play Billing, so pending
                // purchases (state 2) never set a type.
                if (purchase.products.contains(sku) && purchase.purchaseState == 1) {
                    // Every id in skus has its own code here.
                    purchaseType = when (sku) {
                        "ai.photo.enhancer.photoclear.annualsub" -> 4
                        "upfoto_premium" -> 11
                        "ai.photo.enhancer.photoclear.premiumweekly" -> 1
                        "ai.photo.enhancer.photoclear.weekpremium" -> 5
                        "ai.photo.enhancer.photoclear.monthlysub" -> 6
                        "ai.photo.enhancer.photoclear.premonth" -> 9
                        "ai.photo.enhancer.photoclear.weeklysubscription" -> 2
                        "upfoto_premium_1" -> 12
                        "upfoto_ultra_premium" -> 13
                        "ai.photo.enhancer.photoclear.subyearly1" -> 10
                        "ai.photo.enhancer.photoclear.subweekly" -> 7
                        "ai.photo.enhancer.photoclear.subyearly" -> 8
                        "ai.photo.enhancer.photoclear.premiumnew" -> 3
                        else -> -1
                    }
                    // The labelled break leaves both loops at the first match, which is what makes
                    // list order decide the type.
                    break@loop
                }
            }
        }
        // The preference is written only when the type changes. A new -1 is written only if
        // allowUnknown is true.
        if (purchaseType != this.purchaseType) {
            if (purchaseType == -1) {
                if (!allowUnknown) {
                    return
                }
            }
            this.purchaseType = purchaseType
            saveProType(purchaseType)
        }
        // Type listeners are notified on every call that gets here, even when the type did not
        // change.
        notifyListenerPurchaseTypeUpdate()
    }

    /**
     * 保存sku详情列表
     */
    fun saveSkuDetails(
        subSkuDetailList: List<ProductDetails>,
        inAppSkuDetailList: List<ProductDetails>
    ) {
        // Logs how many subscription and one-time products the query returned before processing
        // them.
        val str = "query sub sku size = " + subSkuDetailList.size + "  query inp sku size = " + inAppSkuDetailList.size
        Logger.log("IAP $str")
        GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $str", null))
        for (productDetails in subSkuDetailList) {
            var skuLog = ""
            // The per-product log line is built inside runCatching, so a malformed offer list only
            // adds an error note. The other products and the storing below are not affected.
            val result = runCatching {
                val list = productDetails.subscriptionOfferDetails
                skuLog = "productId = " + productDetails.productId + " "
                if (list != null) {
                    // Each offer adds "{[purchase <phases> | <phases> | <phases>] [tag = a,b]} "
                    // to the line for its product.
                    for (detailItem in list) {
                        skuLog = "$skuLog{"
                        val pricingPhases = detailItem.pricingPhases.pricingPhaseList
                        val tags = detailItem.offerTags
                        val g3 = pricingPhases.joinToString(transform = { it.toString() })
                        val g32 = pricingPhases.joinToString(transform = { it.toString() })
                        val g33 = pricingPhases.joinToString(transform = { it.toString() })
                        skuLog = "$skuLog[purchase $g3 | $g32 | $g33] "
                        skuLog = skuLog + "[tag = " + tags.joinToString(",") + "]"
                        skuLog = "$skuLog} "
                    }
                }
            }
            val th = result.exceptionOrNull()
            if (th != null) {
                val productId: String = productDetails.productId
                skuLog = skuLog + "productId = " + productId + "  subscriptionOfferDetails is error " + th.message
            }
            val str2: String = "query sub sku = $skuLog"
            Logger.log("IAP $str2")
            GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $str2", null))
        }
        for (productDetails2 in inAppSkuDetailList) {
            // For one-time products the logged line shows the micros, the formatted price and the
            // currency. It prints "null" for these when the product has no one-time offer.
            val offer = productDetails2.oneTimePurchaseOfferDetails
            val micros = offer?.priceAmountMicros
            val str3 = "query inp sku = " + "productId = " + productDetails2.productId + "  micros = " + micros +
                "  price = " + offer?.formattedPrice + "  currency = " + offer?.priceCurrencyCode
            Logger.log("IAP $str3")
            GlobalScope.launch(Dispatchers.IO, block = LogToFileWriter(context, "IAP $str3", null))
        }
        // Set before the merged list is checked, so isConnected reports true even when both lists
        // came back empty.
        skuDetailsReady = true
        // Subscription and one-time details are merged into one list and ordered with
        // OrderComparator before being stored.
        val arrayList = ArrayList<ProductDetails>(subSkuDetailList.size + inAppSkuDetailList.size)
        arrayList.addAll(subSkuDetailList)
        arrayList.addAll(inAppSkuDetailList)
        if (arrayList.size > 1) {
            arrayList.sortWith(OrderComparator())
        }
        try {
            // querying is raised before clear and addAll, so the price readers use catalog
            // defaults rather than a list that is momentarily empty.
            querying = true
            // An empty result keeps the previously loaded details instead of wiping them.
            if (arrayList.isEmpty()) {
                querying = false
                return
            }
            skuDetails.clear()
            skuDetails.addAll(arrayList)
            // After the new details are in place, the sku refresh job runs on Main.
            GlobalScope.launch(Dispatchers.Main, block = RefreshSkuJob(this, null))
        } catch (th2: Throwable) {
            LogUtil.report("irhqsdr", th2)
        }
        // Reset on every path, including after an exception was reported.
        querying = false
    }

    /**
     * 判断用户是否可以补单收费
     */
    fun canRenewPurchase(): Boolean {
        // Active subscribers can never renew. Otherwise the user needs current or previously
        // recorded purchase history, and must not have the "pkb_hpr" flag set.
        if (ProductCatalog.isSubscribe(purchaseType)) {
            Logger.logWithTag("renew_pro", "isSubscribe true")
            return false
        }
        // With no history loaded now, a "pkb_qhph" flag set by an earlier call that did see
        // history still counts as having history.
        if (purchaseHistoryIds.isEmpty()) {
            if (!PreferenceKeys.getInstance(PurchaseStore.getInstance(context).context).getBoolean("pkb_qhph", false)) {
                Logger.logWithTag("renew_pro", "purchaseHistoryList is empty and hasPurchaseHistory is false")
                return false
            }
        } else {
            // Remembers that history was seen once, so later calls with an empty or not-yet-loaded
            // history can still pass this check.
            PreferenceKeys.putBoolean(PreferenceKeys.getInstance(PurchaseStore.getInstance(context).context), "pkb_qhph", true)
        }
        if (PreferenceKeys.getInstance(PurchaseStore.getInstance(context).context).getBoolean("pkb_hpr", false)) {
            Logger.logWithTag("renew_pro", "hasPurchaseRenew2195 true")
            return false
        }
        return true
    }

    /** 指定类型产品是否有[offerTag]的优惠*/
    fun hasOffer(i: Int, offerTag: String): Boolean {
        if (WorkUtils.config != null) {
            SharedInstance.sync()
        }
        if (WorkUtils.config != null) {
            SharedInstance.sync()
        }
        // Searches a fresh ArrayList copy of skuDetails. Unlike the price readers, this check
        // ignores querying. It returns true when the product for type i has at least one offer
        // carrying the tag, and any offer counts when the tag is empty.
        val productId = ProductCatalog.productIdOf(i)
        val skuDetail = ArrayList(skuDetails).find {
            it.productId == productId
        } ?: return false
        val h = skuDetail.subscriptionOfferDetails
        val list = if (h == null) null else filterOffersByTag(offerTag, h)
        return (list?.size ?: 0) != 0
    }

    /**
     *  判断商品是否已购
     * @param produceId 单品ID或者订阅套餐ID
     * @return true 已购买, false 未付费
     */
    fun isPurchased(produceId: String): Boolean {
        // Matches the id against every product of every stored purchase, with no check on purchase
        // state.
        for (purchase in purchaseList) {
            for (product in purchase.products) {
                if (product == produceId) {
                    return true
                }
            }
        }
        return false
    }

    fun isSubscribed(): Boolean {
        return ProductCatalog.isSubscribe(purchaseType)
    }

    /**
     * Launches the purchase dispatch job on Main with the product id, the optional offer tag and
     * the purchase list.
     */
    fun dispatchPurchaseList(produceId: String, offerTag: String?, list: List<Purchase>?) {
        GlobalScope.launch(Dispatchers.Main, block = DispatchPurchaseJob(list, this, produceId, offerTag, null))
    }

    /**
     * 功能描述: 通知会员类型更新
     *
     */
    fun notifyListenerPurchaseTypeUpdate() {
        // Listeners are called in registration order on the Main dispatcher, one coroutine per
        // notification.
        GlobalScope.launch(Dispatchers.Main) {
            val iterator = typeListeners.iterator()
            while (iterator.hasNext()) {
                iterator.next().onPurchaseTypeUpdate()
            }
        }
    }

    /**
     * Runs the purchase-state sync job on the IO dispatcher. queryPurchases and onPurchasesUpdated
     * both lead here.
     */
    fun syncPurchaseState() {
        GlobalScope.launch(Dispatchers.IO, block = SyncPurchaseStateJob(this, null))
    }

    fun removeSkuListener(listener: Dismissible) {
        skuListeners.remove(listener)
    }

    fun removePriceListener(listener: ProductCallbacks) {
        priceListeners.remove(listener)
    }

    fun removeProTypeListener(listener: ErrorListener) {
        typeListeners.remove(listener)
    }

    fun removeRefreshListener(listener: SubscriptionCallbacks) {
        statusListeners.remove(listener)
    }

    fun removeRestoreListener(listener: RestoreListener) {
        proListeners.remove(listener)
    }

    /**
     * Alias methods forwarding unchanged. Note that the "Pro" pair below registers price listeners
     * (ProductCallbacks), not restore listeners.
     */
    fun addOnSkuListener(listener: Dismissible) = addSkuListener(listener)
    fun removeOnSkuListener(listener: Dismissible) = removeSkuListener(listener)
    fun addOnPriceListener(listener: ProductCallbacks) = addPriceListener(listener)
    fun removeOnPriceListener(listener: ProductCallbacks) = removePriceListener(listener)
    fun addOnTypeListener(listener: ErrorListener) = addProTypeListener(listener)
    fun removeOnTypeListener(listener: ErrorListener) = removeProTypeListener(listener)
    fun addOnStatusListener(listener: SubscriptionCallbacks) = addRefreshListener(listener)
    fun removeOnStatusListener(listener: SubscriptionCallbacks) = removeRefreshListener(listener)
    fun addOnProListener(listener: ProductCallbacks) = addPriceListener(listener)
    fun removeOnProListener(listener: ProductCallbacks) = removePriceListener(listener)
    fun hasOfferForTag(i: Int, offerTag: String): Boolean = hasOffer(i, offerTag)
    /**
     * All three return the numeric purchase type, not a Purchase object or a list.
     */
    val purchaseState: Int get() = purchaseType
    val purchases: Int get() = purchaseType
    val subscription: Int get() = purchaseType
    fun isProductReady(i: Int, offerTag: String): Boolean = hasOffer(i, offerTag)
    fun getOfferMicros(i: Int, offerTag: String) = getOfferPriceMicros(i, offerTag)
    fun isProductPurchased(produceId: String): Boolean = isPurchased(produceId)
    fun getPurchaseForProduct(produceId: String): Purchase? = getPurchaseByProduct(produceId)
    fun currentPurchase(): Purchase? = getCurrentPurchase()
    fun notifyPurchaseTypeUpdate() = notifyListenerPurchaseTypeUpdate()
    /**
     * This and the other clear-style aliases all empty the five event suffix lists.
     */
    fun clearCompliantLists() = clearEventNames()
    fun getFormattedPrice(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)
    fun formatPrice(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)
    fun getPrice(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)
    fun getSubscriptionPrice(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)
    fun getPriceText(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)
    /** The verified purchase type (-1 with none), as the premium checks read it. */
    /** The purchase-source tags of the flow being opened, and clearing them with the other tag lists. */
    val purchaseSources: MutableList<String> get() = veSuccessSuffixes
    fun clearSources() = clearEventNames()
    /** The names the home activity popup (ProDialogCallback) uses: clear the tag lists, the ve-success and vip-buy suffix lists. */
    fun clearPending() = clearEventNames()
    /**
     * trackingInfo, purchaseSources and offerTags all expose the same ve-success list.
     * purchaseTags, params and statTags expose the vip-buy list.
     */
    val trackingInfo: MutableList<String> get() = veSuccessSuffixes
    val purchaseTags: MutableList<String> get() = vipBuySuffixes
    /** startPurchase with page and source first, as ProDialogCallback calls it. */
    fun purchase(activity: Activity, page: Int, source: Int, type: Int, offerTag: String, showLoading: Boolean, firstLog: String): Job =
        startPurchase(activity, type, page, source, offerTag, showLoading, firstLog)
    /**
     * Returns micros only for an offer with exactly the one tag and a single phase, otherwise the
     * catalog default micros (getOfferPriceMicros).
     */
    fun getPriceMicros(i: Int, offerTag: String) = getOfferPriceMicros(i, offerTag)
    /** The names the back-offer pages (BillingHelper) use: plan prices, the currency layout, the purchase tags. */
    fun getOriginalPriceMicros(i: Int, offerTag: String) = getOfferPriceMicros(i, offerTag)
    fun getYearlyPriceMicros(i: Int, offerTag: String) = getOfferPriceMicros(i, offerTag)
    /**
     * Unlike the getOfferPrice aliases, this returns the cheapest phase among all tagged offers.
     */
    fun getFormattedYearlyPrice(i: Int, offerTag: String): String = getLowestOfferPrice(i, offerTag)
    /**
     * Renamed on the JVM so it doesn't collide with the explicit getCurrency below.
     */
    val currency: String @JvmName("currencyValue") get() = getPriceFormat()
    fun getCurrency(): String = getPriceFormat()
    fun getPriceLabel(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)
    /** The store's price layout that the free-trial price (0.00) is written in. */
    fun getTrialTextFormat(): String = getPriceFormat()
    fun getFreePriceFormat(): String = getPriceFormat()
    /**
     * A property view of the debug flag that the event logging calls receive.
     */
    var debugMode: Boolean
        get() = debug
        set(value) { debug = value }
    fun resetParams() = clearEventNames()
    val params: MutableList<String> get() = vipBuySuffixes
    /** Buys the plan [offerTag] of [type]; [pageSource] is the (page, source) pair of the page. */
    fun purchase(activity: Activity, type: Int, offerTag: String, pageSource: Pair<Int, Int>): Job =
        startPurchase(activity, type, pageSource.first, pageSource.second, offerTag, true, "")
    fun getPriceMicros(produceId: String) = getProductPriceMicros(produceId)
    /**
     * getProductPrice already falls back to the catalog. The outer fallback only applies if that
     * returns null.
     */
    fun getFormattedPrice2(produceId: String): String = getProductPrice(produceId) ?: ProductCatalog.getSkuFormattedPrice(produceId)
    /**
     * The one-time purchase overload, told apart from the subscription startPurchase by its
     * parameter order.
     */
    fun startPurchase(page: Int, source: Int, activity: Activity, produceId: String) = startInAppPurchase(page, source, activity, produceId)

    /** The one-time purchase of [produceId], under the name the pack popups call it by. */
    fun launchPurchase(page: Int, source: Int, activity: Activity, produceId: String) = startInAppPurchase(page, source, activity, produceId)

    /**
     * Uses the same key that init reads, so the type survives a restart.
     */
    fun saveProType(i: Int) {
        PreferenceKeys.putInt(PreferenceKeys.getInstance(context), "iap_pi_ipt", i)
    }

    /**
     * Starts the one-time purchase job on IO. Unlike startPurchase, it returns no Job, so callers
     * can't wait for it or cancel it.
     */
    fun startInAppPurchase(
        page: Int,
        source: Int,
        activity: Activity,
        produceId: String
    ) {
        GlobalScope.launch(
            Dispatchers.IO,
            block = StartInAppPurchaseContinuation(activity, page, source, produceId, this, null)
        )
    }

    /**
     * Starts the subscription purchase job on IO and returns its Job. isReplace defaults to false
     * and is passed straight to StartPurchaseJob with the other arguments.
     */
    fun startPurchase(
        activity: Activity,
        type: Int,
        page: Int,
        source: Int,
        offerTag: String,
        showLoading: Boolean = true,
        firstLog: String,
        isReplace: Boolean = false
    ): Job {
        return GlobalScope.launch(
            Dispatchers.IO,
            block = StartPurchaseJob(activity, page, source, type, offerTag, isReplace, showLoading, firstLog, this, null)
        )
    }

    /** startPurchase for a subscription plan: [purchaseType] and [planTag] name the plan. */
    fun startSubscriptionPurchase(
        activity: Activity,
        showLoading: Boolean,
        page: Int,
        source: Int,
        purchaseType: Int,
        planTag: String,
        eventName: String
    ): Job = startPurchase(activity, purchaseType, page, source, planTag, showLoading, eventName)

    /** startPurchase with the argument names the purchase dialogs use. */
    fun startPurchaseWithDefaults(
        activity: Activity,
        resid: Int,
        productResId: Int,
        priceAmount: Int,
        priceCurrency: String,
        isSubscription: Boolean,
        productEventName: String
    ): Job = startPurchase(activity, resid, productResId, priceAmount, priceCurrency, isSubscription, productEventName)

    /**
     * Starts the plan-change job on IO, passing isUpgrade so the job can tell upgrades from
     * downgrades. No Job is returned.
     */
    fun startDowngradePurchase(
        activity: Activity,
        isUpgrade: Boolean,
        type: Int,
        page: Int,
        source: Int,
        offerTag: String,
        firstLog: String
    ) {
        GlobalScope.launch(
            Dispatchers.IO,
            block = StartDowngradePurchaseJob(activity, page, source, type, offerTag, firstLog, this, isUpgrade, null)
        )
    }

    /**
     * Verifies a subscription purchase with the server. A null or empty purchase list returns
     * without any callback, and only the first purchase's token is sent. On success, events are
     * logged and the verified job runs. On failure, error 3035 is reported.
     */
    fun verifySubscriptionPurchase(
        context: Context,
        page: Int,
        source: Int,
        produceId: String,
        offerTag: String,
        purchases: List<Purchase>?,
        compliant: Boolean,
        firstLog: String
    ) {
        if (purchases == null) {
            return
        }
        val purchase = purchases.firstOrNull() ?: return
        val token: String = purchase.purchaseToken
        // The listener is defined before the request so both the server answer and a local
        // exception can reach the same two methods.
        val listener = object : VerifyListener {
            override fun onVerifyFailed() {
                // Every failure, whether a rejected token or an exception while building or
                // posting the request, becomes code 3035. It is reported under "srspie" and then
                // sent to the verify-failed job on Main.
                val error = InAppVerifyFailure(3035, Exception("subs purchase verify failed"))
                val repo = this@IapRepo
                EventNames.reportError(repo.context, error, "srspie")
                repo.notifyVerifyFailed(error)
            }

            override fun onVerifySuccess() {
                val repo = this@IapRepo
                val appContext = repo.context
                // The channel-specific events are logged only when the channel string from
                // ChannelInfo contains this literal. The match is case-sensitive because
                // ignoreCase is false.
                if (ChannelInfo.get(appContext).contains("ding", false)) {
                    // For a compliant flow, each non-empty compliant suffix is logged as its own
                    // event. A single generic event is logged only when that list is empty.
                    if (compliant) {
                        val list = repo.compliantBuySuffixes.toList()
                        if (list.isNotEmpty()) {
                            for (str2 in list) {
                                if (str2.length > 0) {
                                    EventLogger.logEvent("iap", "a_iap_compliant_buy_$str2", repo.debug)
                                }
                            }
                        } else {
                            EventLogger.logEvent("iap", "a_iap_compliant_buy", repo.debug)
                        }
                    } else {
                        // For other flows, four sources are logged: ve-success suffixes, vip-buy
                        // suffixes, full iap event names, and custom (category, name) pairs. Empty
                        // lists add nothing.
                        for (str2 in repo.veSuccessSuffixes.toList()) {
                            if (str2.length > 0) {
                                EventLogger.logEvent("iap", "a_ve_purchase_success_$str2", repo.debug)
                            }
                        }
                        for (str2 in repo.vipBuySuffixes.toList()) {
                            if (str2.length > 0) {
                                EventLogger.logEvent("vip", "vip_buy_$str2", repo.debug)
                            }
                        }
                        for (str2 in repo.iapEventNames.toList()) {
                            if (str2.length > 0) {
                                EventLogger.logEvent("iap", str2, repo.debug)
                            }
                        }
                        for (pair in repo.customEventPairs.toList()) {
                            if (pair.first.length > 0) {
                                if (pair.second.length > 0) {
                                    EventLogger.logEvent(pair.first, pair.second, repo.debug)
                                }
                            }
                        }
                    }
                    // firstLog, when non-empty, is logged once as an event name of its own.
                    if (firstLog.length > 0) {
                        val application = EventLogger.application
                        if (application != null) {
                            EventTracker.logEvent(application, firstLog, "", "")
                        }
                    }
                    // Buckets the product into week, month, year or noads. For the two multi-plan
                    // products the bucket depends on offerTag, and an unmatched product or tag
                    // logs no period event.
                    val str = when (produceId) {
                        "ai.photo.enhancer.photoclear.premiumweekly",
                        "ai.photo.enhancer.photoclear.weekpremium",
                        "ai.photo.enhancer.photoclear.weeklysubscription",
                        "ai.photo.enhancer.photoclear.premiumnew" -> "week"
                        "ai.photo.enhancer.photoclear.subweekly" -> "noads"
                        "ai.photo.enhancer.photoclear.monthlysub",
                        "ai.photo.enhancer.photoclear.premonth" -> "month"
                        "ai.photo.enhancer.photoclear.annualsub",
                        "ai.photo.enhancer.photoclear.subyearly1",
                        "ai.photo.enhancer.photoclear.subyearly" -> "year"
                        "upfoto_premium" -> when (offerTag) {
                            "upfoto-premium-m", "upfoto-pre-m-offer", "upfoto-premium-m-a" -> "month"
                            "upfoto-premium-y-1", "upfoto-premium-y-2" -> "year"
                            else -> null
                        }
                        "upfoto_ultra_premium" -> when (offerTag) {
                            "ultra-base-week" -> "week"
                            "ultra-base-month" -> "month"
                            "ultra-base-year" -> "year"
                            else -> null
                        }
                        else -> null
                    }
                    if (str != null) {
                        val str3 = "ve_android_purchase_success_$str"
                        val application = EventLogger.application
                        if (application != null) {
                            EventTracker.logEvent(application, str3, "", "")
                        }
                    }
                }
                // Runs after every accepted token, whatever the channel, so the verified job does
                // not depend on the events above.
                repo.onPurchaseVerified(produceId, purchases)

                // Builds the "iap_ratio" item id as
                // page_source_flag_productId_period_offerPrice_0_fullPrice. For example, offerTag
                // "first-week-1-99-140" gives period P1W, offer price 1.99, full price 4.99 and
                // offer id "first-week-1-99".
                val pageName = EventParams.pageName(page)
                val sourceName = EventParams.sourceName(source)
                val config = WorkUtils.config
                // Here the flag checks isEnabled against the method's context parameter, not the
                // repo's stored context.
                val flag = if (config?.isEnabled(context) ?: true) "t" else "f"
                val period = when (offerTag) {
                    "base-week-3-99-137", "first-week-1-99-137", "first-week-1-99-140", "ultra-base-week",
                    "base-week-4-99-140", "first-week-2-99-140" -> "P1W"
                    "upfoto-premium-m", "upfoto-pre-m-offer", "ultra-base-month", "upfoto-pre-m-a-offer",
                    "upfoto-premium-m-a" -> "P1M"
                    "upfoto-premium-y-1-a", "y-40-percent-off", "ultra-base-year", "subyearly1-base",
                    "subyearly1-free", "subyearly2-base", "year1-half-price", "year-half-price",
                    "upfoto-premium-y-1", "upfoto-premium-y-2", "subyearlybase", "subyearlyfree",
                    "y1-40-percent-off" -> "P1Y"
                    else -> ""
                }
                // Unlisted tags get "0". The trial tags get the marker "tr3d" instead of a number.
                val offerPrice = when (offerTag) {
                    "upfoto-pre-m-offer" -> "2.50"
                    "first-week-1-99-137", "first-week-1-99-140" -> "1.99"
                    "y-40-percent-off" -> "17.99"
                    "subyearly1-free", "subyearlyfree" -> "tr3d"
                    "first-week-2-99-140" -> "2.99"
                    "year1-half-price" -> "20.00"
                    "year-half-price" -> "15.00"
                    "upfoto-pre-m-a-offer" -> "5.00"
                    "y1-40-percent-off" -> "23.99"
                    else -> "0"
                }
                val fullPrice = when (offerTag) {
                    "base-week-3-99-137", "first-week-1-99-137" -> "3.99"
                    "upfoto-premium-m", "upfoto-pre-m-offer", "first-week-1-99-140", "base-week-4-99-140",
                    "first-week-2-99-140" -> "4.99"
                    "upfoto-premium-y-1-a" -> "17.99"
                    "y-40-percent-off", "year-half-price", "subyearlybase", "subyearlyfree" -> "29.99"
                    "ultra-base-week", "upfoto-pre-m-a-offer", "upfoto-premium-m-a" -> "9.99"
                    "ultra-base-year" -> "99.99"
                    "subyearly1-base", "subyearly1-free", "year1-half-price", "y1-40-percent-off" -> "39.99"
                    "subyearly2-base" -> "23.99"
                    "ultra-base-month" -> "19.99"
                    "upfoto-premium-y-1" -> "26.94"
                    "upfoto-premium-y-2" -> "21.95"
                    else -> "0"
                }
                // The offer id sent alongside the item id. Tags without a special offer send
                // "None".
                val offerId = when (offerTag) {
                    "upfoto-pre-m-offer", "upfoto-pre-m-a-offer" -> "first-month-special-offer"
                    "first-week-1-99-137", "first-week-1-99-140" -> "first-week-1-99"
                    "y-40-percent-off", "y1-40-percent-off" -> "first-year-40-percent-off"
                    "subyearly1-free", "subyearlyfree" -> "3-day-free-trial"
                    "first-week-2-99-140" -> "first-week-2-99"
                    "year1-half-price", "year-half-price" -> "half-price"
                    else -> "None"
                }
                val eventName = pageName + "_" + sourceName + "_" + flag + "_" + produceId + "_" + period +
                    "_" + offerPrice + "_0_" + fullPrice
                val application = EventLogger.application
                if (application != null) {
                    val contentType = DeviceInfo.getContentType(application)
                    val bundle = Bundle()
                    bundle.putString("content_type", contentType)
                    bundle.putString("item_id", eventName)
                    bundle.putString("offer_id", offerId)
                    EventTracker.logBundleEvent(application, "iap_ratio", bundle, true)
                }
            }
        }
        // The request carries the package name, the app version name and an AES-encrypted JSON of
        // product id and token. It goes to an endpoint decoded at runtime.
        val appContext = this.context
        try {
            val s1 = StringDecoder.decode(
                "O3QycAI6XC8NcAh5YmFEbFBzInp4YydtQmEBaW1nI2EqLzVlEHIQaA==",
                "mqBS3aYv"
            )
            Logger.log(s1)
            val map = HashMap<String, String>()
            map["pkg"] = appContext.applicationContext.packageName
            map["version"] = AppInfo.getVersionName(appContext)
            val obj = JSONObject()
            obj.put("productid", produceId)
            obj.put("gtoken", token)
            val s2 = obj.toString()
            // Only the product id and token are encrypted. The package and version go in clear
            // form fields.
            map["data"] = AesHelper.encrypt(appContext, s2)
            // TaskCallback wraps the listener, so the server outcome reaches onVerifySuccess or
            // onVerifyFailed.
            HttpUploader.post(appContext, s1, map, TaskCallback(listener))
        } catch (e6: Throwable) {
            e6.printStackTrace()
            listener.onVerifyFailed()
        }
    }

    /**
     * Duplicate registrations are ignored, so one listener never receives the same callback twice
     * from one list.
     */
    fun addSkuListener(listener: Dismissible) {
        if (!skuListeners.contains(listener)) {
            skuListeners.add(listener)
        }
    }

    fun addPriceListener(listener: ProductCallbacks) {
        if (!priceListeners.contains(listener)) {
            priceListeners.add(listener)
        }
    }

    fun addProTypeListener(listener: ErrorListener) {
        if (!typeListeners.contains(listener)) {
            typeListeners.add(listener)
        }
    }

    fun addRefreshListener(listener: SubscriptionCallbacks) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener)
        }
    }

    fun addRestoreListener(listener: RestoreListener) {
        if (!proListeners.contains(listener)) {
            proListeners.add(listener)
        }
    }

    // The enhance result page's names (NewResultShowActivity): its purchase and product listeners
    // are price listeners, its offer tags the ve-success and vip-buy suffixes cleared per offer.
    fun isPro(): Boolean = ProductCatalog.isPro(purchaseType)
    /**
     * Returns true when the product for the type has an offer with the tag; see hasOffer.
     */
    fun isProductAvailable(type: Int, offerTag: String): Boolean = hasOffer(type, offerTag)
    fun addPurchaseListener(listener: ProductCallbacks) = addPriceListener(listener)
    fun removePurchaseListener(listener: ProductCallbacks) = removePriceListener(listener)
    fun addProductListener(listener: ProductCallbacks) = addPriceListener(listener)
    fun removeProductListener(listener: ProductCallbacks) = removePriceListener(listener)
    val offerTags: MutableList<String> get() = veSuccessSuffixes
    val statTags: MutableList<String> get() = vipBuySuffixes
    fun beginOffer() = clearEventNames()
    fun purchase(activity: Activity, page: Int, source: Int, type: Int, offerTag: String, firstLog: String): Job =
        startPurchase(activity, type, page, source, offerTag, true, firstLog)

    /**
     * Call this before filling the lists for a new flow. Otherwise suffixes left from an earlier
     * purchase are logged again on the next verification success.
     */
    fun clearEventNames() {
        compliantBuySuffixes.clear()
        iapEventNames.clear()
        veSuccessSuffixes.clear()
        vipBuySuffixes.clear()
        customEventPairs.clear()
    }

    /**
     * Like getLowestOfferPrice, but it accepts only an offer whose tags are exactly [offerTag] and
     * that has a single pricing phase, and it returns that phase's price. An offer with a trial
     * phase before a paid phase has two phases and is skipped. An empty tag only matches an offer
     * whose single tag is itself empty.
     */
    fun getOfferPrice(i: Int, offerTag: String): String {
        WorkUtils.config?.refresh()
        if ("".length > 0) {
            return ""
        }
        try {
            if (querying) {
                return ProductCatalog.defaultPrice(i, offerTag)
            }
            val size: Int = skuDetails.size
            var i1 = 0
            while (i1 < size) {
                // As in getLowestOfferPrice, a list that shrinks while being walked returns the
                // catalog default rather than failing.
                if (i1 >= skuDetails.size) {
                    return ProductCatalog.defaultPrice(i, offerTag)
                }
                if (skuDetails[i1].productId == ProductCatalog.productIdOf(i)) {
                    val offers = skuDetails[i1].subscriptionOfferDetails
                    val list = if (offers != null) filterOffersByTag(offerTag, offers) else null
                    val b = if (list != null) findSingleTagOffer(offerTag, list) else null
                    if (b != null) {
                        if (b.first != null) {
                            val str: String = b.second
                            return str
                        }
                    }
                }
                i1++
            }
        } catch (th: Throwable) {
            LogUtil.report("irgpbpt", th)
        }
        return ProductCatalog.defaultPrice(i, offerTag)
    }

    /**
     * 根据年订阅价格得到带货币符号的价格格式，如 "$%s" 或 "%s€"
     */
    fun getPriceFormat(): String {
        // Reads where the currency sits from the type 8 "subyearlybase" price. "$29.99" starts
        // with a non-digit, so its prefix "$" gives "$%s". "29,99 €" starts with a digit, so the
        // text after its last digit gives "%s €".
        try {
            val t = getOfferPrice(8, "subyearlybase")
            // 跳过格式字符后，首个字符不是数字则货币符号在前
            var symbolFirst = true
            for (ch in t) {
                // Invisible format characters, such as direction marks, are skipped when deciding
                // the side but stay in the copied symbol.
                if (ch.category == CharCategory.FORMAT) {
                    continue
                }
                symbolFirst = !Character.isDigit(ch)
                break
            }
            val substring: String
            if (symbolFirst) {
                // If no digit is found, end stays 0 and the prefix is empty, giving "%s". An empty
                // price also lands here, because symbolFirst starts true.
                var end = 0
                for (index in 0 until t.length) {
                    if (Character.isDigit(t[index])) {
                        end = index
                        break
                    }
                }
                substring = t.substring(0, end)
            } else {
                // Scans backwards for the last digit and takes everything after it as the trailing
                // symbol, including any space before it.
                var start: Int = t.lastIndex
                var y1: Int = t.lastIndex
                while (-1 < y1) {
                    if (Character.isDigit(t[y1])) {
                        start = y1
                        break
                    }
                    y1--
                }
                substring = t.substring(start + 1, t.length)
            }
            val sb = StringBuilder()
            if (symbolFirst) {
                sb.append(substring)
                sb.append("%s")
            } else {
                sb.append("%s")
                sb.append(substring)
            }
            return sb.toString()
        } catch (e: Exception) {
            LogUtil.report("irgcpp", e)
            // Any failure is reported and the dollar-prefix layout is returned.
            return "\$%s"
        }
    }

    /**
     * 获取已经购买成功的订单
     *
     */
    fun getCurrentPurchase(): Purchase? {
        // Returns the first stored purchase that includes the product id for the current
        // purchaseType, or null when the list is empty or nothing matches.
        val purchases = purchaseList
        if (purchases.isEmpty()) {
            return null
        }
        for (next in purchases) {
            if (next.products.contains(ProductCatalog.productIdOf(purchaseType))) {
                return next
            }
        }
        return null
    }

    /**
     * Same selection as getOfferPrice, but it returns the phase's micros. It does not check
     * querying. It iterates a CopyOnWriteArrayList snapshot, so a concurrent replacement can't
     * raise ConcurrentModificationException here. When several offers qualify, the last one wins.
     */
    fun getOfferPriceMicros(i: Int, offerTag: String): Long? {
        val it2 = skuDetails.iterator()
        while (it2.hasNext()) {
            val productDetails = it2.next()
            if (productDetails.productId == ProductCatalog.productIdOf(i)) {
                val offers = productDetails.subscriptionOfferDetails
                val b = if (offers == null) null else filterOffersByTag(offerTag, offers)
                var b2: Pair<SubscriptionOfferDetails?, Long?>? = null
                if (b != null) {
                    var found: SubscriptionOfferDetails? = null
                    var micros: Long? = null
                    for (c in b) {
                        if (c.offerTags.size == 1 && c.offerTags.contains(offerTag) && c.pricingPhases.pricingPhaseList.size == 1) {
                            micros = c.pricingPhases.pricingPhaseList[0].priceAmountMicros
                            found = c
                        }
                    }
                    b2 = Pair(found, micros)
                }
                // A matching product without a qualifying offer does not stop the search. The
                // catalog default micros are returned only after every product has been checked.
                if (b2?.first != null) {
                    return b2.second
                }
            }
        }
        return ProductCatalog.defaultPriceMicros(i, offerTag)
    }

    /**
     * Returns the one-time offer's micros for the first product with this id. A product without a
     * one-time offer, a missing product, the querying state and any exception all lead to the
     * catalog default.
     */
    fun getProductPriceMicros(produceId: String): Long? {
        return try {
            if (querying) {
                return ProductCatalog.defaultProductPriceMicros(produceId)
            }
            try {
                val size: Int = skuDetails.size
                var i = 0
                while (i < size) {
                    if (i >= skuDetails.size) {
                        return ProductCatalog.defaultProductPriceMicros(produceId)
                    }
                    if (skuDetails[i].productId == produceId) {
                        val a2 = skuDetails[i].oneTimePurchaseOfferDetails
                        return a2?.priceAmountMicros ?: ProductCatalog.defaultProductPriceMicros(produceId)
                    }
                    i++
                }
                ProductCatalog.defaultProductPriceMicros(produceId)
            } catch (th2: Throwable) {
                th2.printStackTrace()
                ProductCatalog.defaultProductPriceMicros(produceId)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            ProductCatalog.defaultProductPriceMicros(produceId)
        }
    }

    /**
     * The formatted-price twin of getProductPriceMicros, with the same fallbacks to the catalog
     * default.
     */
    fun getProductPrice(produceId: String): String? {
        return try {
            if (querying) {
                return ProductCatalog.defaultProductPrice(produceId)
            }
            try {
                val size: Int = skuDetails.size
                var i = 0
                while (i < size) {
                    if (i >= skuDetails.size) {
                        return ProductCatalog.defaultProductPrice(produceId)
                    }
                    if (skuDetails[i].productId == produceId) {
                        val a2 = skuDetails[i].oneTimePurchaseOfferDetails
                        return a2?.formattedPrice ?: ProductCatalog.defaultProductPrice(produceId)
                    }
                    i++
                }
                ProductCatalog.defaultProductPrice(produceId)
            } catch (th2: Throwable) {
                th2.printStackTrace()
                ProductCatalog.defaultProductPrice(produceId)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            ProductCatalog.defaultProductPrice(produceId)
        }
    }

    /**
     * 获得购买数据
     */
    fun getPurchaseByProduct(produceId: String): Purchase? {
        // Returns the first purchase listing the id, whatever its purchase state, or null.
        for (next in purchaseList) {
            for (product in next.products) {
                if (product == produceId) {
                    return next
                }
            }
        }
        return null
    }

    // region Names the purchase jobs and listeners use
    /** A failed purchase flow: every price listener is told the error. */
    fun onPurchaseVerified(error: InAppVerifyFailure) = notifyPurchaseError(error)
    /**
     * Forwards to notifyVerifyFailed, which launches the verify-failed job on Main.
     */
    fun onPurchaseVerifyFailed(error: InAppVerifyFailure) = notifyVerifyFailed(error)
    fun notifyPurchaseUpdated(productId: String, purchases: List<Purchase>?) = onPurchaseVerified(productId, purchases)

    /** Code 3003: the store's billing does not support product details; the sku listeners are told. */
    fun refreshPurchases() {
        // This method does not query the store. It only dispatches BillingFiveSupportNotifier on
        // the Main dispatcher.
        GlobalScope.launch(Dispatchers.Main) { BillingFiveSupportNotifier(this@IapRepo).dispatch() }
    }

    /** Code 3033: the user cancelled the purchase. */
    fun refreshPurchaseRecords() = notifyPurchaseCancel()

    /** Code 3034: the item is already owned. */
    fun refreshSubscriptionStatus() = notifyAlreadyOwned()

    fun savePurchaseType(type: Int) = saveProType(type)
    fun getActivePurchase(): Purchase? = getCurrentPurchase()
    fun dispatchPurchase(productId: String, offerTag: String?, purchases: List<Purchase>?) =
        dispatchPurchaseList(productId, offerTag, purchases)
    fun purchaseDone(productId: String, offerTag: String?, purchases: List<Purchase>?) =
        dispatchPurchaseList(productId, offerTag, purchases)
    fun mapInAppSku(productId: String): String = getInAppItemName(productId)
    fun resolveOfferId(offerTag: String): String = getSubscriptionItemName(offerTag)
    fun logIapRatio(context: Context, page: Int, source: Int, productId: String) =
        logInAppRatioEvent(context, page, source, productId)
    // endregion

    // region Names the billing refresh uses
    /** Whether the store supports subscriptions; set by each refresh. */
    var isSupportSubscribe: Any? = null

    /**
     * The billing refresh's entry point for purchases. It derives the type, persists it and
     * notifies the type listeners.
     */
    fun updatePurchases(purchases: List<Purchase>) = savePurchaseList(purchases)

    /**
     * Anything that isn't a List becomes empty. Because of erasure, the element types are not
     * checked when casting. Two empty lists leave skuDetails unchanged but still mark the details
     * ready.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateProductDetails(subs: Any?, inApp: Any?) =
        saveSkuDetails((subs as? List<ProductDetails>).orEmpty(), (inApp as? List<ProductDetails>).orEmpty())

    /**
     * A non-list argument is treated as an empty history and clears the stored ids.
     */
    @Suppress("UNCHECKED_CAST")
    fun updatePurchaseHistory(history: Any?) =
        savePurchaseHistoryList((history as? List<PurchaseHistoryRecord>).orEmpty())

    /**
     * Each of the params from buildProductDetailsParams is passed to the v6.e_2.a_2 constructor,
     * so the result also has one element.
     */
    fun buildProductParams(productDetails: ProductDetails, offerToken: String): ArrayList<v6.e_2.a_2> =
        buildProductDetailsParams(productDetails, offerToken).mapTo(ArrayList()) { v6.e_2.a_2(it) }

    /** Replaces the subscription bought with [oldPurchaseToken] using [replacementMode]. */
    fun buildReplaceParams(oldPurchaseToken: String, replacementMode: Int): BillingFlowParams.SubscriptionUpdateParams =
        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(oldPurchaseToken)
            .setSubscriptionReplacementMode(replacementMode)
            .build()

    /** Billing counts as connected once product details have been loaded. */
    val isConnected: Boolean get() = skuDetailsReady

    /**
     * A null tag is treated as empty, which maps to "sub".
     */
    fun mapSubscriptionSku(offerTag: String?): String = getSubscriptionItemName(offerTag.orEmpty())

    /** The start screen's purchase query: refreshes the stored purchase state. */
    fun queryPurchases() = syncPurchaseState()

    /**
     * Renamed on the JVM so it doesn't clash with the getActivePurchase method above.
     */
    @get:JvmName("getActivePurchaseValue") val activePurchase: Purchase? get() = getCurrentPurchase()
    /**
     * getProductPrice only returns null in theory here, so the catalog fallback rarely applies.
     */
    fun getSkuFormattedPrice(productId: String): String = getProductPrice(productId) ?: ProductCatalog.defaultProductPrice(productId)
    fun formatOfferPrice(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)
    fun getPriceString(i: Int, offerTag: String): String = getOfferPrice(i, offerTag)

    /** After a purchase flow reports back, the stored purchase state is refreshed. */
    fun onPurchasesUpdated() = syncPurchaseState()
    // endregion

    companion object {
        // Volatile so that a thread skipping the lock in getInstance sees a fully published repo.
        @JvmField
        @Volatile
        var instance: IapRepo? = null

        /** A format pattern for [decimals] places, e.g. (2, "%.", "f") gives "%.2f". */
        @JvmStatic
        fun buildPattern(decimals: Int, prefix: String, suffix: String): String = prefix + decimals + suffix

        // Every factory alias below returns the same singleton through getInstance.
        fun get(context: Context): IapRepo = getInstance(context)
        fun instance(context: Context): IapRepo = getInstance(context)

        fun getHelper(context: Context): IapRepo = getInstance(context)

        fun getPurchaseInfo(context: Context): IapRepo = getInstance(context)

        fun from(context: Context): IapRepo = getInstance(context)
        /** The repo whose purchaseType tells the subscription state. */
        fun getSubscriptionState(context: Context): IapRepo = getInstance(context)

        // Bit 32 of mask leaves showLoading at its default.
        fun startPurchaseWithDefaults(repo: IapRepo, activity: Activity, type: Int, page: Int, source: Int, offerTag: String, showLoading: Boolean, firstLog: String, mask: Int): Job =
            repo.startPurchase(activity, type, page, source, offerTag, if (mask and 32 != 0) true else showLoading, firstLog)

        // Double-checked locking. The first caller's application context creates the repo, and
        // contexts passed later are ignored.
        fun getInstance(context: Context): IapRepo {
            var repo: IapRepo? = instance
            if (repo == null) {
                synchronized(this) {
                    repo = instance
                    if (repo == null) {
                        repo = IapRepo(context.applicationContext)
                        instance = repo
                    }
                }
            }
            // Non-null here, because the block either found an existing repo or stored a new one.
            return repo!!
        }

        /** 取最后一个无限循环阶段（没有则取最后一个阶段）的计费周期 */
        @JvmStatic
        fun getBillingPeriod(offer: SubscriptionOfferDetails?): String? {
            // Play Billing's recurrence mode 1 is INFINITE_RECURRING. For a free trial phase "P3D"
            // followed by an infinite "P1Y" phase, this returns "P1Y". With no infinite phase it
            // returns the last phase's period, and a null offer gives null.
            val phaseList = offer?.pricingPhases?.pricingPhaseList ?: return null
            val phase = phaseList.lastOrNull { it.recurrenceMode == 1 } ?: phaseList.lastOrNull()
            return phase?.billingPeriod
        }

        // Returns the first product whose id matches the type's catalog id, or null.
        @JvmStatic
        fun findProductDetails(type: Int, list: CopyOnWriteArrayList<ProductDetails>): ProductDetails? {
            val productId = ProductCatalog.productIdOf(type)
            for (productDetails in list) {
                if (productDetails.productId == productId) {
                    return productDetails
                }
            }
            return null
        }

        /** 所有优惠中价格最低的阶段对应的优惠及其价格 */
        @JvmStatic
        fun findLowestPriceOffer(list: List<SubscriptionOfferDetails>): Pair<SubscriptionOfferDetails?, String> {
            // Scans every phase of every offer and keeps only strictly lower prices, so on a tie
            // the first offer wins. An empty list returns (null, ""), which callers treat as no
            // match.
            var result: SubscriptionOfferDetails? = null
            var price = ""
            if (!list.isEmpty()) {
                var micros: Long? = null
                for (offer in list) {
                    for (phase in offer.pricingPhases.pricingPhaseList) {
                        if (micros != null && phase.priceAmountMicros >= micros) {
                            continue
                        }
                        micros = phase.priceAmountMicros
                        price = phase.formattedPrice
                        result = offer
                    }
                }
            }
            return Pair(result, price)
        }

        /** 标签为空时返回全部优惠，否则只返回带该标签的优惠 */
        @JvmStatic
        fun filterOffersByTag(
            offerTag: String,
            list: List<SubscriptionOfferDetails>
        ): MutableList<SubscriptionOfferDetails> {
            // Builds a new mutable list and keeps the input order. An empty tag keeps every offer.
            val result = Collections.emptyList<SubscriptionOfferDetails>().toMutableList()
            for (offer in list) {
                if (offerTag.length == 0 || offer.offerTags.contains(offerTag)) {
                    result.add(offer)
                }
            }
            return result
        }

        /** 只有该标签且只有一个价格阶段的优惠及其价格 */
        @JvmStatic
        fun findSingleTagOffer(
            offerTag: String,
            list: List<SubscriptionOfferDetails>
        ): Pair<SubscriptionOfferDetails?, String> {
            // The loop never breaks, so when several offers qualify the last one's price is
            // returned.
            var result: SubscriptionOfferDetails? = null
            var price = ""
            if (!list.isEmpty()) {
                for (offer in list) {
                    if (offer.offerTags.size == 1 && offer.offerTags.contains(offerTag)) {
                        val phases = offer.pricingPhases
                        if (phases.pricingPhaseList.size == 1) {
                            price = phases.pricingPhaseList[0].formattedPrice
                            result = offer
                        }
                    }
                }
            }
            return Pair(result, price)
        }
    

        // region Names the purchase jobs use
        @JvmStatic
        fun findSkuDetails(type: Int, list: CopyOnWriteArrayList<ProductDetails>): ProductDetails? = findProductDetails(type, list)

        // A null tag becomes empty, which keeps every offer.
        @JvmStatic
        fun filterByOfferTag(offerTag: String?, list: List<SubscriptionOfferDetails>): MutableList<SubscriptionOfferDetails> =
            filterOffersByTag(offerTag.orEmpty(), list)

        /** A missing tag counts as the empty tag. */
        @JvmStatic
        @JvmName("findSingleTagOfferOrEmpty")
        fun findSingleTagOffer(offerTag: String?, list: List<SubscriptionOfferDetails>): Pair<SubscriptionOfferDetails?, String> =
            findSingleTagOffer(offerTag.orEmpty(), list)

        // Returns the offer's billing period, taken from the last infinite phase or else the last
        // phase.
        @JvmStatic
        fun getOfferLabel(offer: SubscriptionOfferDetails?): String? = getBillingPeriod(offer)

        // Companion forwarders below take the repo explicitly and call the matching instance
        // method on it.
        @JvmStatic
        fun mapSubscriptionSku(repo: IapRepo, offerTag: String): String = repo.getSubscriptionItemName(offerTag)

        @JvmStatic
        fun buildProductParams(repo: IapRepo, productDetails: ProductDetails, offerToken: String): ArrayList<v6.e_2.a_2> =
            repo.buildProductDetailsParams(productDetails, offerToken).mapTo(ArrayList()) { v6.e_2.a_2(it) }

        // Despite its name, this forwards to notifyPurchaseError through the instance overload.
        @JvmStatic
        fun onPurchaseVerified(repo: IapRepo, error: InAppVerifyFailure) = repo.onPurchaseVerified(error)

        // Launches only the notifier dispatch on Main, as the instance method does.
        @JvmStatic
        fun refreshPurchases(repo: IapRepo) = repo.refreshPurchases()

        @JvmStatic
        fun refreshPurchaseRecords(repo: IapRepo) = repo.refreshPurchaseRecords()

        @JvmStatic
        fun refreshSubscriptionStatus(repo: IapRepo) = repo.refreshSubscriptionStatus()
        // endregion
    }
}
