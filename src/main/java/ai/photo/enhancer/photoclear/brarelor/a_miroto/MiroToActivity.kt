package ai.photo.enhancer.photoclear.brarelor.a_miroto

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.analytics.EventLogger
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.credits.work.MiroToViewModel
import app.credits2.observeCreditsInfo
import app.credits2.observeState
import app.credits2.observeUserInfo
import app.iap.IapRepo
import app.points.CreditPoints
import app.points.ProductPoints
import app.points.SubscriptionPointsInfo
import brarelor.ui.CreditsDialog2
import analytics.IapSourceTracker
import app.points.CreditPack
import kotlinx.coroutines.launch

/**
 * The credits screen (behind RCreditDetail): shows the user's credit points and sells credit
 * packs. A pack is bought through IapRepo; the points are only added by the server once it has
 * checked the purchase (viewModel.purchasePoints), never here.
 */
open class MiroToActivity : BaseActivity() {

    @get:JvmName("getViewModelValue") val viewModel: MiroToViewModel by viewModels()

    var isPurchasing = false
    /** Set when the page asked the store to sync the purchase state (the limit-purchase button). */
    var purchaseRequested = false
    var isWaitingResult = false
    var purchaseStarted = false
    var purchaseLocked = false
    var purchaseCanceled = false
    var subscriptionFlow = false
    var monthSelected = false
    var pendingShow = false
    var creditsDialog: CreditsDialog2? = null
    /** Listener of the credits pack dialog: the tapped pack is bought under the tracked page and source. */
    val dialogListener = object : CreditsDialog2.CreditsListener {
        override fun onItemClicked(creditPack: CreditPack) {
            if (isPurchasing || purchaseLocked) return
            selectedPackId = creditPack.productId
            onPurchaseStart()
            IapRepo.getInstance(this@MiroToActivity)
                .startInAppPurchase(IapSourceTracker.page, IapSourceTracker.source, this@MiroToActivity, creditPack.productId)
        }
    }
    var subscriptionPoints: SubscriptionPointsInfo? = null
    var productsPoints: Map<String, ProductPoints> = emptyMap()
    var selectedPackId: String? = null
    var creditPoints: CreditPoints? = null

    val pointsText: AppCompatTextView? get() = findViewById(R.id.screens_miroto_points)
    val hintText: AppCompatTextView? get() = findViewById(R.id.screens_miroto_hint)
    /** The ad-reward panel (CreditsAdRewardHelper's views, made by ActivityProviderLambda kind 4). */
    val rootLayout: androidx.constraintlayout.widget.ConstraintLayout? get() = findViewById(R.id.screens_miroto_reward)
    val unlockStepView: ai.photo.enhancer.photoclear.brarelor.widght.UnlockStepView? get() = findViewById(R.id.screens_miroto_reward_steps)
    val rewardText: AppCompatTextView? get() = findViewById(R.id.screens_miroto_reward_text)
    val progressBar: android.widget.ProgressBar? get() = findViewById(R.id.screens_miroto_reward_progress)
    val loadingView: View? get() = findViewById(R.id.screens_miroto_reward_loading)

    fun getViewModel(): MiroToViewModel = viewModel

    var isProcessing = false
    var creditsSource = 0
    var selectedPlanKey: String? = null
    var viewPager: ViewPager2? = null
    val firstTab: Lazy<View?> = lazy { findViewById<View>(R.id.screens_miroto_tab_packs) }
    val secondTab: Lazy<View?> = lazy { findViewById<View>(R.id.screens_miroto_tab_plans) }
    @get:JvmName("getLoadingDialogValue") private val loadingDialog by lazy { Dialog(this).apply { setCancelable(false) } }

    fun getPlanPager(): ViewPager2? = viewPager
    /** The activity's content root (android.R.id.content). */
    fun getContentView(): View? = findViewById(android.R.id.content)
    fun getLoadingDialog(): Dialog = loadingDialog

    /** Switches between the credit packs (first tab) and the subscription plans (second tab). */
    fun selectTab(tab: View?) {
        firstTab.value?.isSelected = tab == firstTab.value
        secondTab.value?.isSelected = tab == secondTab.value
        subscriptionFlow = tab == secondTab.value
        refreshPageState()
    }

    /** Remembers the subscription plan ([key] is its analytics key) the user tapped. */
    fun selectPlan(key: String) {
        selectedPlanKey = key
        monthSelected = key.contains("month")
        refreshPageState()
    }

    fun updateIndicator(position: Int) {
        viewPager?.currentItem = position
    }

    fun refreshPageState() {
        findViewById<View>(R.id.screens_miroto_buy)?.isEnabled = !isPurchasing
        refreshCredits()
    }

    fun reportShow(show: Boolean) {
        if (show) EventLogger.logEvent("credits", "a_credits_show_${getSourceName()}")
    }

    override fun getLayoutId(): Int = R.layout.screens_miroto

    override fun initView() {
        findViewById<View>(R.id.screens_miroto_back)?.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.screens_miroto_buy)?.setOnClickListener { buyCreditsPack() }
        lifecycleScope.launch { observeUserInfo() }
        lifecycleScope.launch { observeState() }
        lifecycleScope.launch { observeCreditsInfo() }
    }

    fun showCredits(points: CreditPoints) = updateCreditPoints(points)

    fun updateCreditPoints(points: CreditPoints) {
        creditPoints = points
        pointsText?.text = points.totalAvailable.toString()
    }

    fun bindPoints(points: CreditPoints) = updateCreditPoints(points)

    fun refreshCredits() {
        creditPoints?.let { updateCreditPoints(it) }
    }

    /** Shows the first pack when none was chosen; the packs come from the server's costs info. */
    fun refreshProducts() {
        if (selectedPackId == null) selectedPackId = productsPoints.keys.firstOrNull()
        hintText?.text = selectedPackId?.let { productsPoints[it]?.toString() } ?: ""
    }

    fun selectCreditsOption(position: Int) {
        selectedPackId = productsPoints.keys.elementAtOrNull(position) ?: selectedPackId
        refreshProducts()
    }

    fun onPurchaseStart() {
        isPurchasing = true
        purchaseStarted = true
        showLoading()
    }

    /** Starts the purchase of the chosen credit pack; a second tap while one runs is ignored. */
    fun buyCreditsPack() {
        val productId = selectedPackId ?: return
        if (isPurchasing || purchaseLocked) return
        onPurchaseStart()
        IapRepo.getInstance(this).startInAppPurchase(PAGE_CREDITS, SOURCE_CREDITS, this, productId)
    }

    fun onPurchaseSucceeded(fromPurchase: Boolean) {
        isPurchasing = false
        isWaitingResult = false
        purchaseStarted = false
        hideLoading()
        setResult(RESULT_OK)
    }

    /** The low-price weekly offer shown when the user leaves without buying (the stay pop). */
    var stayPop: ui.iap.IapLowPriceRetentionDialog? = null

    val isStayPopShowing: Boolean get() = stayPop?.dialog?.isShowing == true

    fun dismissStayPop() {
        stayPop?.dismiss()
    }

    /** A plan bought here (the stay pop's weekly one included) ends the purchase and redraws the page. */
    fun refreshVipState() {
        if (IapRepo.getInstance(this).isSubscribed()) onPurchaseSucceeded(true)
        refreshPageState()
    }

    /** The page redraws its buy button and points as it scrolls (CreditsScrollListener). */
    fun handleScroll() = refreshPageState()

    /** Leaving without a plan offers the stay pop once; its weekly purchase comes back to WeekOptionCallback. */
    override fun onBackPressed() {
        if (stayPop == null && !IapRepo.getInstance(this).isSubscribed()) {
            stayPop = ui.iap.IapLowPriceRetentionDialog(this, "credits", app.credits2.WeekOptionCallback(this)).also { it.showDialog() }
            return
        }
        super.onBackPressed()
    }

    fun getSourceName(): String = intent.getStringExtra(EXTRA_SOURCE) ?: "credits"

    companion object {
        const val EXTRA_SOURCE = "emt_src"
        const val PAGE_CREDITS = 1004
        const val SOURCE_CREDITS = 2401

        @JvmField
        val DEFAULT_FLAG = 0

        @JvmField
        val MARKER = 0

        @JvmStatic
        fun showPurchaseFailed(activity: Activity, productId: String) {
            Toast.makeText(activity, activity.getString(R.string.screens_purchase_failed), Toast.LENGTH_SHORT).show()
        }

        /** The subscription offer of this screen is the yearly plan; a trial applies while none is held. */
        @JvmStatic
        fun isTrialPlan(activity: Activity): Boolean = !IapRepo.getInstance(activity).isSubscribed()

        @JvmStatic
        fun isNVariant(activity: Activity): Boolean = IapActivity.defaultIndex == IapActivity.PLAN_YEAR
    }
}
