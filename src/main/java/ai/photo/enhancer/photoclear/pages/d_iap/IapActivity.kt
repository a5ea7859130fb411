package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.RIapFilter
import ai.photo.enhancer.photoclear.RIapFilterB
import ai.photo.enhancer.photoclear.RIapFreeTrialExplain
import ai.photo.enhancer.photoclear.RIapHalfOff
import ai.photo.enhancer.photoclear.RIapNewUserE
import ai.photo.enhancer.photoclear.RIapNewUserH
import ai.photo.enhancer.photoclear.RIapRenew
import ai.photo.enhancer.photoclear.RIapResult
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.scrollnumlib.TickerView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ErrorListener
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.RestoreListener
import app.dialog.IapBackDialog
import app.helper.MainActivityLauncher
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.callbacks.IapActivityHolder
import app.iap2.BillingException
import com.airbnb.lottie.LottieAnimationView
import java.text.Format
import app.ui.util.EventKeys
import app.album.ui.ProcessTypes

/**
 * Base of the subscription pages. Extras: "e_i" page code, "ei_flo" origin id, "ei_src" source,
 * "ei_pt" process type, "ei_tag" tag. A purchase only goes through IapRepo; the page reports
 * success (result 200) only once the repository holds a subscription.
 */
abstract class IapActivity : BaseActivity(), ProductCallbacks, ErrorListener, RestoreListener, Dismissible {

    private var page = 0

    /** Paywall code the page was opened with (extra "e_i"). */
    fun getPageCode(): Int = page
    /** The paywall code under the name the video pages use; setPageType switches the page to another code. */
    val pageType: Int get() = page
    fun setPageType(type: Int) {
        page = type
    }
    var originId = 0
    var source = 0
    var extraProcessType = 0
    var extraTag: String? = null

    /** PLAN_YEAR or PLAN_MONTH; subclasses switch it from their plan views. */
    var selectedPlan = PLAN_YEAR
    var purchaseInProgress = false
    var closeBackShown = false
    var abortLogged = false
    var cancelled = false
    var shouldRefresh = false
    var iapChecked = false

    /** The close and restore views carry these ids in every paywall layout. */
    private fun idOf(name: String): Int = resources.getIdentifier(name, "id", packageName)

    /** Read once: a subscriber's page only closes, so its purchase steps request nothing. */
    @JvmField
    val interceptCloseLazy: Lazy<Boolean> = lazy { isVipUser() }

    @JvmField
    val closeImageView: Lazy<AppCompatImageView?> = lazy { findViewById<View>(idOf("iv_close")) as? AppCompatImageView }

    fun <T : View?> view(id: Int): Lazy<T> = lazyView(id)
    fun <T : View?> uiView(id: Int): Lazy<T> = lazyView(id)
    fun <T : View?> lazyBind(id: Int): Lazy<T> = lazyView(id)

    // Layout hooks; a page returns null for the parts it does not have.
    override fun getLayoutId(): Int = getLayoutRes()
    open fun getLayoutRes(): Int = 0
    open fun getLottieView(): LottieAnimationView? = null
    open fun getAnimationView(): LottieAnimationView? = null
    open fun getLoadingAnimationView(): LottieAnimationView? = null
    open fun getTitleView(): AppCompatTextView? = null
    open fun getSubtitleView(): AppCompatTextView? = null
    open fun getTitleTextView(): AppCompatTextView? = null
    open fun getSubtitleTextView(): AppCompatTextView? = null
    open fun getHeaderText(): AppCompatTextView? = null
    open fun getSubtitleText(): AppCompatTextView? = null
    open fun getPrimaryTextView(): AppCompatTextView? = null
    open fun getSecondaryTextView(): AppCompatTextView? = null
    open fun getTopPriceView(): AppCompatTextView? = null
    open fun getBottomPriceView(): AppCompatTextView? = null
    open fun getTrialTipView(): AppCompatTextView? = null
    open fun getPriceTipView(): AppCompatTextView? = null
    open fun getLoadingTextView(): AppCompatTextView? = null
    open fun getLoadingTipsView(): AppCompatTextView? = null
    open fun getBadgeView(): View? = null
    open fun getFooterView(): View? = null
    open fun getBannerView(): View? = null
    open fun getBottomView(): View? = null
    open fun getCloseView(): View? = null
    open fun getCloseButton(): View? = null
    open fun getContainerView(): View? = null
    open fun getContentView(): View? = null
    open fun getOverlayView(): View? = null
    open fun getPlaceholderView(): View? = null
    open fun getRibbonView(): View? = null
    open fun getRootLayout(): View? = null
    open fun getSkipView(): View? = null
    open fun getBackgroundView(): View? = null
    open fun getHeaderImage(): AppCompatImageView? = null
    open fun getIconView(): AppCompatImageView? = null
    open fun getImageView(): AppCompatImageView? = null
    open fun getBlurBackgroundView(): AppCompatImageView? = null
    open fun getLoadingLayout(): View? = null

    /** Draws [source] at an eighth of its size into the page's blur view, which scales it up blurred. */
    fun blurBackground(source: View?) {
        val target = getBlurBackgroundView() ?: return
        if (source == null || source.width <= 0 || source.height <= 0) return
        val bitmap = android.graphics.Bitmap.createBitmap(
            maxOf(1, source.width / 8), maxOf(1, source.height / 8), android.graphics.Bitmap.Config.ARGB_8888
        )
        android.graphics.Canvas(bitmap).apply {
            scale(1f / 8, 1f / 8)
            source.draw(this)
        }
        target.setImageBitmap(bitmap)
    }

    // Behaviour switches
    open val usesFullscreen: Boolean = false
    open val isCloseable: Boolean = true
    open val isRestoreVisible: Boolean = false
    open val shouldCloseOnBack: Boolean = true
    open val shouldShowBanner: Boolean = false
    open fun shouldShowBanner(): Boolean = false
    open fun shouldShowCountdown(): Boolean = false
    open fun shouldShowToolbar(): Boolean = false
    open fun isTransparentBackground(): Boolean = false
    open fun isAutoTrial(): Boolean = false
    open fun isFullScreen(): Boolean = false
    open fun isCloseEnabled(): Boolean = true
    open fun isCloseConfirmEnabled(): Boolean = false
    open fun isBackEnabled(): Boolean = true
    open fun isFooterEnabled(): Boolean = false
    open fun isPaywallEnabled(): Boolean = true
    open fun isPromotionPage(): Boolean = false
    open fun isCustomPage(): Boolean = false
    open fun isNewUserPage(): Boolean = false
    open fun supportsAd(): Boolean = false
    open fun supportsAdShown(): Boolean = false
    open fun canShowAutoDialog(): Boolean = false
    open fun getContentType(): String = "photo"
    open fun getSourceName(): String = getOriginName()

    override fun onCreate(savedInstanceState: Bundle?) {
        readExtras(intent)
        super.onCreate(savedInstanceState)
    }

    private fun readExtras(intent: Intent?) {
        intent ?: return
        page = intent.getIntExtra(EXTRA_PAGE, 0)
        originId = intent.getIntExtra(EXTRA_ORIGIN, 0)
        source = intent.getIntExtra(EXTRA_SOURCE, 0)
        extraProcessType = intent.getIntExtra(EXTRA_PROCESS_TYPE, 0)
        extraTag = intent.getStringExtra(EXTRA_TAG)
    }

    override fun initView() {
        val repo = IapRepo.getInstance(this)
        repo.addPriceListener(this)
        repo.addProTypeListener(this)
        repo.addRestoreListener(this)
        repo.addSkuListener(this)
        repo.syncPurchaseState()
        bindView()
        setupViews()
        setupContent()
        setupPriceViews()
        reloadData()
        logNShowDefault()
    }

    override fun initData() {}
    open fun bindView() {}
    open fun setupViews() {}
    open fun setupContent() {}
    open fun setupPriceViews() {}
    open fun reloadData() {}

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        (getCloseView() ?: getCloseButton() ?: closeImageView.value)?.setOnClickListener { onCloseClicked() }
        bindRestoreButton()
    }

    override fun onResume() {
        super.onResume()
        IapRepo.getInstance(this).syncPurchaseState()
    }

    override fun onDestroy() {
        super.onDestroy()
        val repo = IapRepo.getInstance(this)
        repo.removePriceListener(this)
        repo.removeProTypeListener(this)
        repo.removeRestoreListener(this)
        repo.removeSkuListener(this)
    }

    // Names used in the analytics events of this page
    fun getOriginName(): String = extraTag ?: "origin_$originId"
    val originName: String
        @JvmName("originNameValue") get() = getOriginName()
    fun getPriceId(): Int = page
    /** Records the origin tags of a purchase started here (the keys EventKeys builds) into [result]. */
    fun addOriginTags(origin: String, page: String, result: MutableList<String>) =
        EventKeys.addTrackingKeys(origin, page, result)
    fun getPageSource(): Int = source
    fun getWatermarkTag(): String? = extraTag
    fun isFreeUser(): Boolean = !IapRepo.getInstance(this).isSubscribed()
    fun isVipUser(): Boolean = IapRepo.getInstance(this).isSubscribed()

    // The page's entries in the vip_buy events of a purchase (IapRepo.vipBuySuffixes).
    /** The tag the page was opened with (extra "ei_tag"), null without one. */
    open fun getPromoTag(): String? = extraTag
    /** The feature the page was opened for, by its process type (extra "ei_pt"); null for none. */
    open fun getVipKey(): String? = ProcessTypes.getAiTypeName(extraProcessType)
    /** Page and source codes of this page's purchases, as requestPurchase takes them. */
    open fun getPriceTag(): Pair<Int, Int> = PAGE_SUBSCRIBE to page

    open fun logNShowDefault() {
        logShow(getOriginName())
    }

    open fun logShowEvent() = logNShowDefault()
    open fun logShowEvents() = logNShowDefault()
    open fun logPageShow() = logNShowDefault()
    open fun logImpression() = logNShowDefault()
    open fun onPageShown() = logNShowDefault()

    fun logShow(origin: String) {
        EventLogger.logEvent("iap", "a_iap_show_$origin")
        EventLogger.logEvent("iap", "a_iap_show_all")
    }

    fun logPageShow(origin: String) = logShow(origin)
    fun logPageSource(source: Int) {
        EventLogger.logEvent("iap", "a_iap_show_source_$source")
    }

    fun logNShow() {
        EventLogger.logEvent("iap", "a_iap_N_show_${getOriginName()}")
    }

    fun logNBuy(plan: String) {
        EventLogger.logEvent("iap", "a_iap_N_buy_${plan}_${getOriginName()}")
    }

    fun logBuyEvent(productId: String) = logNBuy(productId)
    open fun logBuyEvents() = logNBuy(planKey(selectedPlan))
    open fun logCloseEvent() {
        EventLogger.logEvent("iap", "a_iap_close_${getOriginName()}")
    }
    open fun logCloseClick() = logCloseEvent()
    open fun trackCloseClick() = logCloseEvent()
    open fun logRestoreEvent() {
        EventLogger.logEvent("iap", "a_iap_restore_${getOriginName()}")
    }
    open fun logRestoreClick() = logRestoreEvent()
    open fun trackRestoreClick() = logRestoreEvent()
    open fun logShowEvent(origin: String) = logShow(origin)

    // Plan choice and purchase
    fun selectPlan(plan: Int) {
        selectedPlan = plan
    }

    open fun onPlanSelected() = buyCurrent()
    open fun onBuyClick() = buyCurrent()
    open fun onStartPurchase() = buyCurrent()
    open fun onContinueClick() = buyCurrent()
    open fun onPurchaseClicked() = buyCurrent()
    open fun onDefaultAction() = buyCurrent()

    fun buyCurrent() {
        logBuyEvents()
        launchSelectedProduct()
    }

    /** Two-card pages: the second card is the monthly plan. */
    fun buyAndLog() {
        logNBuy(planKey(PLAN_MONTH))
        purchase(PLAN_MONTH, getOriginName())
    }

    /** Two-card pages: the first card is the yearly plan. */
    fun buyAlt() {
        logNBuy(planKey(PLAN_YEAR))
        purchase(PLAN_YEAR, getOriginName())
    }

    /**
     * After a restore that found no subscription, tells the user so once and returns true;
     * false when no restore is pending or one was found.
     */
    fun showRestoreEmpty(): Boolean {
        if (!restoreRequested || isVipUser()) return false
        restoreRequested = false
        android.widget.Toast.makeText(this, ai.photo.enhancer.photoclear.R.string.screens_restore_empty, android.widget.Toast.LENGTH_SHORT).show()
        return true
    }

    private var restoreRequested = false

    fun launchSelectedProduct() = purchase(selectedPlan, getOriginName())

    fun launchPurchase(origin: String) = purchase(selectedPlan, origin)

    fun launchPurchase(page: Int, type: Int, offerTag: String) {
        requestPurchase(false, page, offerTag, source, getOriginName(), type)
    }

    fun requestPurchase(
        replace: Boolean,
        page: Int,
        offerTag: String,
        source: Int,
        eventName: String,
        type: Int
    ) {
        purchaseInProgress = true
        IapRepo.getInstance(this).startPurchase(this, type, page, source, offerTag, true, eventName, replace)
    }

    /** The monthly or yearly base plan, the products whose prices the plan cards show. */
    private fun purchase(plan: Int, origin: String) {
        val product = if (plan == PLAN_MONTH) SubscriptionHelper.monthlyBaseProduct() else SubscriptionHelper.yearlyBaseProduct()
        requestPurchase(false, PAGE_SUBSCRIBE, product.second, page, origin, product.first)
    }

    open fun onRestoreClicked() {
        trackRestoreClick()
        restoreRequested = true
        IapRepo.getInstance(this).syncPurchaseState()
    }

    open fun onRestoreClick() = onRestoreClicked()

    fun bindRestoreButton() {
        findViewById<View>(idOf("tv_restore"))?.setOnClickListener { onRestoreClicked() }
    }

    // Closing
    open fun onCloseClicked() {
        trackCloseClick()
        if (shouldShowBackOffer()) showBackDialog() else finishPurchaseFlow(false)
    }

    open fun onCloseClick() = onCloseClicked()

    /** Logs the page's show events for [origin]. */
    fun onPageShown(origin: String) = logShow(origin)

    /** The page's header view, for pages that have one. */
    open fun getHeaderView(): View? = null

    /** The entry the page was opened from, as the events name it. */
    fun entrySource(): String = getOriginName()

    /** Buys the selected plan with its purchase events (the back-offer and default-plan buttons). */
    fun buyAndLogBanner(fromBanner: Boolean) = buyCurrent()

    /** Leaves the page after the back offer, reporting 200 only when a subscription is held. */
    fun exitByType() = finishPurchaseFlow(isVipUser())

    open fun shouldShowBackOffer(): Boolean = isCloseConfirmEnabled() && !closeBackShown

    fun showBackDialog() {
        closeBackShown = true
        IapBackDialog(this, IapActivityHolder(this)).show()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!isBackEnabled() || purchaseInProgress) return
        onCloseClicked()
    }

    /** Closes the page, reporting 200 only when a subscription is held. */
    fun finishPurchaseFlow(purchased: Boolean) {
        if (purchased && isVipUser()) {
            finishWithOk()
            return
        }
        setResult(201)
        setResultOnExit()
        finish()
    }

    open fun finishWithOk() {
        setResult(200)
        setResultOnExit()
        finish()
    }

    fun finishIfPurchased() {
        if (isVipUser()) {
            setResult(200)
            finish()
        }
    }

    /** Pages opened from the splash (9) or the welcome flow (21) hand over to the home screen. */
    fun setResultOnExit() {
        when (page) {
            9 -> {
                setResult(210)
                MainActivityLauncher.launchEntrance(this)
            }
            21 -> {
                setResult(210)
                MainActivityLauncher.launchEntrance(this)
            }
        }
    }

    /** A purchase that failed (no product details, no store, a refused launch) is reported on the page. */
    open fun onPurchaseFailed(iapException: BillingException) {
        purchaseInProgress = false
        android.widget.Toast.makeText(this, ai.photo.enhancer.photoclear.R.string.screens_purchase_failed, android.widget.Toast.LENGTH_SHORT).show()
    }

    // IapRepo callbacks
    override fun onPriceLoaded(tag: String, price: String) {
        // Sent by the repository once a purchase went through; the result still depends on the
        // subscription the repository holds.
        purchaseInProgress = false
        finishIfPurchased()
        setResultOnExit()
    }

    override fun onProductsLoaded(exception: BillingException) = onPurchaseFailed(exception)

    override fun onStart2() {
        purchaseInProgress = false
    }

    override fun onClosed() {
        purchaseInProgress = false
        finishIfPurchased()
    }

    override fun onFinished() {}
    override fun onFailure2(ex: Throwable) {}
    override fun onReady() {}
    override fun onDismissed() {}

    /** Suffix of the analytics events of this page: the origin id when there is one. */
    val pageSuffix: String get() = if (originId != 0) "_$originId" else ""
    fun eventSuffix(): String = pageSuffix

    /** A/B variant of the paywall: none runs here, so every page shows variant "A". */
    val testVariant: String get() = "A"
    fun isChangeTest(): Boolean = false

    open fun onViewInitialized() {}
    fun onFreeTry() = buyCurrent()

    /** The prices of the two base plans, yearly then monthly, as the repository has them (its defaults without a store). */
    fun getBasicData(): Pair<String, String> {
        val repo = IapRepo.getInstance(this)
        val year = SubscriptionHelper.yearlyBaseProduct()
        val month = SubscriptionHelper.monthlyBaseProduct()
        return repo.getPrice(year.first, year.second) to repo.getPrice(month.first, month.second)
    }

    /** Shows the base plans' prices in the page's top and bottom price views, where it has them. */
    open fun bindBasicDate(data: Pair<String, String>) {
        getTopPriceView()?.text = data.first
        getBottomPriceView()?.text = data.second
    }

    /** Counts how long the page stays open; the time is logged when it closes. */
    fun startActivateTracking() {
        shownAt = System.currentTimeMillis()
    }
    private var shownAt = 0L

    override fun finish() {
        if (shownAt > 0) {
            val seconds = (System.currentTimeMillis() - shownAt) / 1000
            EventLogger.logEvent("iap", "a_iap_stay_${seconds}s_${getOriginName()}")
            shownAt = 0
        }
        super.finish()
    }

    /** Pages opened with code 9 or 21 restart the countdown of their offer; others have none. */
    open fun restartTicker() {}

    /** The counter the ticker step (ProgressTickRunnable) raises and shows, formatted by [numberFormat]. */
    @JvmField
    var tickerValue = 0
    @JvmField
    var numberFormat: Format? = null

    /** The counting number view, on pages that show one. */
    open fun getTickerView(): TickerView? = null

    object Launcher {
        @JvmStatic
        @JvmOverloads
        fun launch(
            activity: Activity,
            iapType: Int,
            source: Int = 0,
            requestCode: Int = 0,
            processType: Int? = null,
            tag: String? = null,
            flags: Int = 0
        ) {
            val intent = createIntent(activity, iapType, source, requestCode, processType, tag, flags)
            if (requestCode > 0) activity.startActivityForResult(intent, requestCode)
            else activity.startActivity(intent)
        }

        @JvmStatic
        @JvmOverloads
        fun createIntent(
            activity: Context,
            iapType: Int,
            source: Int = 0,
            requestCode: Int = 0,
            processType: Int? = null,
            tag: String? = null,
            flags: Int = 0
        ): Intent = Intent(activity, resolveActivityClass(activity, iapType)).apply {
            putExtra(EXTRA_PAGE, iapType)
            putExtra(EXTRA_ORIGIN, requestCode)
            putExtra(EXTRA_SOURCE, source)
            if (processType != null) putExtra(EXTRA_PROCESS_TYPE, processType)
            if (tag != null) putExtra(EXTRA_TAG, tag)
            if (flags != 0) addFlags(flags)
        }
    }

    companion object IapActivityCompanion {
        const val PLAN_YEAR = 0
        const val PLAN_MONTH = 1
        const val TYPE_YEAR = 10
        const val TYPE_MONTH = 11
        const val PAGE_SUBSCRIBE = 1001
        const val EXTRA_PAGE = "e_i"
        const val EXTRA_ORIGIN = "ei_flo"
        const val EXTRA_SOURCE = "ei_src"
        const val EXTRA_PROCESS_TYPE = "ei_pt"
        const val EXTRA_TAG = "ei_tag"

        @JvmField
        val Companion: IapActivityCompanion = this

        @JvmField
        val companion: IapActivityCompanion = this

        @JvmField
        val launcher: Launcher = Launcher

        var defaultIndex = PLAN_YEAR

        fun planKey(plan: Int) = if (plan == PLAN_MONTH) "month" else "year"

        /** Chooses the page for a paywall code: filter, renew, result, offer or trial pages. */
        @JvmStatic
        fun resolveActivityClass(context: Context, index: Int): Class<out Activity> = when (index) {
            51, 52 -> RIapFilter::class.java
            53 -> RIapFilterB::class.java
            4 -> RIapRenew::class.java
            62, 63 -> RIapResult::class.java
            9, 10 -> RIapNewUserE::class.java
            21 -> RIapHalfOff::class.java
            12 -> RIapFreeTrialExplain::class.java
            else -> RIapNewUserH::class.java
        }

        @JvmStatic
        @JvmOverloads
        fun start(
            activity: Activity,
            iapType: Int,
            source: Int = 0,
            requestCode: Int = 0,
            processType: Int? = null,
            tag: String? = null,
            flags: Int = 0
        ) = Launcher.launch(activity, iapType, source, requestCode, processType, tag, flags)

        @JvmStatic
        @JvmOverloads
        fun launch(
            activity: Activity,
            iapType: Int,
            source: Int = 0,
            requestCode: Int = 0,
            processType: Int? = null,
            tag: String? = null,
            flags: Int = 0
        ) = Launcher.launch(activity, iapType, source, requestCode, processType, tag, flags)

        @JvmStatic
        @JvmOverloads
        fun open(
            activity: Activity,
            iapType: Int,
            source: Int = 0,
            requestCode: Int = 0,
            processType: Int? = null,
            tag: String? = null,
            flags: Int = 0
        ) = Launcher.launch(activity, iapType, source, requestCode, processType, tag, flags)

        @JvmStatic
        @JvmOverloads
        fun startForResult(
            activity: Activity,
            iapType: Int,
            source: Int = 0,
            requestCode: Int = 0,
            processType: Int? = null,
            tag: String? = null,
            flags: Int = 0
        ) = Launcher.launch(activity, iapType, source, requestCode, processType, tag, flags)

        @JvmStatic
        @JvmOverloads
        fun createIntent(
            activity: Context,
            iapType: Int,
            source: Int = 0,
            requestCode: Int = 0,
            processType: Int? = null,
            tag: String? = null,
            flags: Int = 0
        ): Intent = Launcher.createIntent(activity, iapType, source, requestCode, processType, tag, flags)

        /** The form that names the tag (a cover or entry id) before the process type. */
        @JvmStatic
        fun createIntent(activity: Context, iapType: Int, source: Int, requestCode: Int, tag: String?, processType: Int?): Intent =
            Launcher.createIntent(activity, iapType, source, requestCode, processType, tag)

        /** Sources at or above 100000 come from the test-purchase entries. */
        @JvmStatic
        fun isTestUser(source: Int): Boolean = source >= 100000

        @JvmStatic
        fun clearSelection() {
            defaultIndex = PLAN_YEAR
        }

        @JvmStatic
        fun handleDefaultAction(activity: IapActivity) = activity.buyCurrent()

        @JvmStatic
        fun logMonthClick() {

            EventLogger.logEvent("iap", "a_iap_N_month_click")

        }

        @JvmStatic
        fun logYearClick() {
            EventLogger.logEvent("iap", "a_iap_N_year_click")
        }

        @JvmStatic
        fun logContinueClick() {
            EventLogger.logEvent("iap", "a_iap_N_continue_click")
        }

        @JvmStatic
        fun onPlanClicked() {
            EventLogger.logEvent("iap", "a_iap_N_plan_click")
        }

        @JvmStatic
        fun onOptionClicked() {
            EventLogger.logEvent("iap", "a_iap_N_option_click")
        }

        @JvmStatic
        fun notifyBackPageShown() {
            EventLogger.logEvent("iap", "a_iap_back_show")
        }

        @JvmStatic
        fun logVariantShow(tag: String?, variant: String) {
            EventLogger.logEvent("iap", "a_iap_${variant}_show_${tag ?: "none"}")
        }

        @JvmStatic
        fun logPaywallShow(activity: IapActivity, variant: String, times: Int) {
            repeat(times) { EventLogger.logEvent("iap", "a_iap_${variant}_show_${activity.getOriginName()}") }
        }

        @JvmStatic
        fun logNBuy(activity: IapActivity, variant: String, planKey: String, times: Int) {
            repeat(times) { EventLogger.logEvent("iap", "a_iap_${variant}_buy_${planKey}_${activity.getOriginName()}") }
        }
    }
}
