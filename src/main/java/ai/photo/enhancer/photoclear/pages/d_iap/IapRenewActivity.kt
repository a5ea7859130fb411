/*
 * Shows the subscription renewal paywall and starts the renewal purchase. applyEdgeToEdge reads
 * store prices for the renewal and monthly base products from IapRepo. If any is missing it
 * switches to ProductCatalog defaults, then fills the price texts and computes a per-year and a
 * per-month figure from the micros. It also gives both titles one shared fitted size and wires the
 * buy and close areas. startPurchase records event names and success suffixes on IapRepo before
 * calling requestPurchase. finishOnExit and closeBackShown control whether the page closes on
 * restart, on purchase failure or on back.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.view.SpotFloatView2
import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.PreferenceKeys
import app.device.setDebouncedClickListener
import app.dialog.ExitDialog
import app.functional.ExitDialogHolder
import helper.DrawableHelper as DrawableUtils
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap.callbacks.BuyClickAction
import app.iap.callbacks.ExitAction
import app.iap.callbacks.ExitConfirmListener
import app.iap.callbacks.ExitOptionListener
import app.iap2.BillingException
import app.iap2.EventNames
import app.loader.PlanTypeLoader
import app.media2.NumberFormatter
import app.media2.SpotFloatAnimator2
import app.photo.actions.CloseClickHandler
import app.prefs.PhotoPrefRepository
import app.security3.AppSignatureChecker as AppInstance
import app.prefs2.PurchaseStore
import app.security.SignatureVerifier as PageTracker
import app.ui.util.TextFitter
import app.ext.localize as formatPrice
import lazyutil.unsafeLazy
import util.setDrawablesRtlAwareDefault
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref
import log.LogUtil

/**
 * 订阅续订页
 */
open class IapRenewActivity : IapActivity() {
    /**
     * Shows the yearly cost of the monthly plan and is drawn struck through.
     */
    private val originalPriceText: AppCompatTextView? by bindView(R.id.price)
    private val priceText: AppCompatTextView? by bindView(R.id.price1)
    private val promoText: AppCompatTextView? by bindView(R.id.price_function)
    private val priceLabel: AppCompatTextView? by bindView(R.id.price2)
    private val monthlyPriceText: AppCompatTextView? by bindView(R.id.priceText)
    private val spotFloatView: SpotFloatView2? by bindView(R.id.spot_float_view)
    private val titleText1: TextView? by bindView(2131363914)
    private val titleText2: TextView? by bindView(2131363800)
    private val backgroundView: TextView? by bindView(R.id.surface)
    private val spotFloatAnimator = SpotFloatAnimator2()
    /**
     * Built through unsafeLazy from a PlanTypeLoader. Its value picks the plan segment of the
     * event names.
     */
    private val planType = unsafeLazy(PlanTypeLoader(this, 3))
    /**
     * When true, the page finishes on its next onStart2 or after a failed purchase, and
     * startPurchase logs the renewal-back event instead of the plan events.
     */
    var finishOnExit = false

    override fun getLayoutId(): Int {
        return R.layout.activity_iap_renew
    }

    /**
     * This page supplies no animation, price or banner views to the base class.
     */
    override fun getAnimationView(): LottieAnimationView? {
        return null
    }

    override fun getTopPriceView(): AppCompatTextView? {
        return null
    }

    override fun getBottomPriceView(): AppCompatTextView? {
        return null
    }

    override fun getBannerView(): View? {
        return null
    }

    /**
     * Ads are off and the page is not a promotion page, unlike the new-user paywall.
     */
    override fun supportsAd(): Boolean {
        return false
    }

    override fun isPromotionPage(): Boolean {
        return false
    }

    override fun setupContent() {
        // Two show events are logged, one for all plans and one for the current plan. With plan
        // type 2 they are "a_iap_renewal_show_all" and "a_iap_renewal_show_noti", each followed by
        // pageSuffix.
        val showAll = "a_iap_renewal_show_all" + pageSuffix
        EventLogger.logEvent("iap", showAll, AnalyticsLogger.isDpEnabled)
        val planSuffix = "a_iap_renewal_show_" + planTypeSuffix + pageSuffix
        EventLogger.logEvent("iap", planSuffix, AnalyticsLogger.isDpEnabled)
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        // The renewal product's pair supplies the yearly texts and the monthly base product's pair
        // supplies the monthly texts. Both pairs are passed as (first, second) to each lookup.
        val renewal = SubscriptionHelper.renewalProduct()

        val renewalFallback = SubscriptionHelper.monthlyBaseProduct()
        var monthlyPriceText1 = IapRepo.getInstance(this).getFormattedPrice(
            renewalFallback.first,
            renewalFallback.second
        )
        var priceOfferMicros1: Long? = IapRepo.getInstance(this).getOfferMicros(
            renewalFallback.first,
            renewalFallback.second
        )
        var yearlyPriceText1 = IapRepo.getInstance(this).getFormattedPrice(
            renewal.first,
            renewal.second
        )
        var priceOfferMicros2: Long? = IapRepo.getInstance(this).getOfferMicros(
            renewal.first,
            renewal.second
        )
        var formatTemplate = IapRepo.getInstance(this).getPriceFormat()
        // If any one of the five store values is empty or null, all of them are replaced together,
        // so the texts never mix store prices with default prices.
        if (monthlyPriceText1.isEmpty() || priceOfferMicros1 == null || yearlyPriceText1.isEmpty() || priceOfferMicros2 == null || formatTemplate.isEmpty()) {
            // 商店价格未就绪时使用本地默认价格
            monthlyPriceText1 = ProductCatalog.getFormattedPriceForType(renewalFallback.first, renewalFallback.second)
            priceOfferMicros1 = ProductCatalog.getPriceMicros(renewalFallback.first, renewalFallback.second)
            yearlyPriceText1 = ProductCatalog.getFormattedPriceForType(renewal.first, renewal.second)
            priceOfferMicros2 = ProductCatalog.getPriceMicros(renewal.first, renewal.second)
            IapRepo.getInstance(this)
            // The default template puts a dollar sign before the formatted number.
            formatTemplate = "\$%s"
        }

        // The promo line fills its template with the fixed text "11+1".
        promoText?.text = getString(R.string.print_monthly_7day, "11+1")
        priceText?.text = getString(
            R.string.pri_one_month_desc,
            formatPrice(this, monthlyPriceText1)
        )
        priceLabel?.text = yearlyPriceText1
        originalPriceText?.apply {
            // OR-ing in the flag keeps the paint's existing flags and adds strike-through.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        try {
            // Monthly micros times 12, divided by one million, gives the yearly cost of the
            // monthly plan. For example, 4,990,000 micros becomes 59.88.
            val num1 = priceOfferMicros1!!
            val monthly = num1 * 12f / 1000000f
            val monthlyPrice = String.format(formatTemplate, NumberFormatter.formatNumber(monthly, resources.configuration.locales[0], 2, null))
            val num2 = priceOfferMicros2!!
            // Yearly micros divided by 12 and by one million gives a per-month figure. For
            // example, 39,990,000 micros becomes 3.3325 before NumberFormatter formats it.
            val yearly = num2 / 12f / 1000000f
            val yearlyPrice = String.format(formatTemplate, NumberFormatter.formatNumber(yearly, resources.configuration.locales[0], 2, null))
            originalPriceText?.text = getString(
                R.string.one_year,
                formatPrice(this, monthlyPrice)
            )
            monthlyPriceText?.text = getString(
                R.string.info_infinity,
                formatPrice(this, yearlyPrice)
            )
        } catch (t: Throwable) {
            // On any failure here, such as a null micros value or a template String.format
            // rejects, the error is logged. The two derived texts keep whatever they held before.
            LogUtil.logError("iraspt", t)
        }
        val minTextSize = resources.getDimensionPixelSize(R.dimen.iap_renew_title_min_size)
        val maxHeight = resources.getDimensionPixelSize(R.dimen.iap_renew_title_max_height)
        // One sp in pixels is computed from the system display metrics. It is 3px at density 3
        // with font scale 1.
        val spPadding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            1f,
            Resources.getSystem().displayMetrics
        )
        val horizontalPaddingPx = resources.getDimensionPixelSize(R.dimen.iap_bt_buy_paddingl)
        // The available width is the screen width minus the view's start and end margins and the
        // buy-button padding. Margins count as 0 when the params are not MarginLayoutParams.
        val firstTitleSize = titleText1?.let { textView ->
            val targetWidthPx = textView.resources.displayMetrics.widthPixels -
                ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) -
                ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) -
                horizontalPaddingPx
            TextFitter.fitTextSize(
                textView.paint,
                minTextSize.toFloat(),
                textView.text.toString(),
                targetWidthPx,
                maxHeight.toFloat(),
                spPadding,
                textView.maxLines
            )
        } ?: 0f
        val secondTitleSize = titleText2?.let { textView ->
            val targetWidthPx = textView.resources.displayMetrics.widthPixels -
                ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) -
                ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) -
                horizontalPaddingPx
            TextFitter.fitTextSize(
                textView.paint,
                minTextSize.toFloat(),
                textView.text.toString(),
                targetWidthPx,
                maxHeight.toFloat(),
                spPadding,
                textView.maxLines
            )
        } ?: 0f
        // Both titles get the smaller of the two fitted sizes, so they match. If either view is
        // missing, its size is 0f, the minimum is 0 and neither title is resized.
        val fitTitleSize = Math.min(firstTitleSize, secondTitleSize)
        if (fitTitleSize > 0f) {
            titleText1?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTitleSize)
            titleText2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTitleSize)
        }
        // The buy button is looked up directly rather than through bindView, and it gets a
        // debounced BuyClickAction.
        findViewById<View>(R.id.bt_buy).setDebouncedClickListener(action = BuyClickAction(this, 0))
        backgroundView?.setDrawablesRtlAwareDefault(
            start = DrawableUtils.getDrawable(this, R.drawable.iap_ad_bg_bottom),
            end = null
        )

        // The close area is wired through BaseActivity.setDebouncedClick with a CloseClickHandler.
        BaseActivity.setDebouncedClick(this, R.id.iv_click_area, CloseClickHandler(this, 1))
        // The animator attaches only if the floating view exists. onPause and onResume then pause
        // and resume it.
        spotFloatView?.let { spotFloatAnimator.attachView(it) }
    }

    override fun onStart2() {
        super.onStart2()
        // If finishOnExit is set when the page starts again, the page closes instead of staying on
        // screen.
        if (finishOnExit) finish()
    }

    override fun onPurchaseFailed(iapException: BillingException) {
        super.onPurchaseFailed(iapException)
        // The base class handles the failure first. The page closes afterwards only when
        // finishOnExit is set.
        if (finishOnExit) finish()
    }

    /**
     * Automatic dialogs from the base class are turned off on this page.
     */
    override fun canShowAutoDialog(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        spotFloatAnimator.pause()
    }

    override fun onResume() {
        super.onResume()
        spotFloatAnimator.resume()
    }

    override fun finishWithOk() {
        // A "pkb_hpr" flag is saved and the renew dialog is disabled before RESULT_OK is set and
        // the page finishes, so both are recorded before the caller sees the result.
        PreferenceKeys.putBoolean(
            PreferenceKeys.Store.getKey(PurchaseStore.getInstance(applicationContext).context),
            "pkb_hpr",
            true
        )
        PhotoPrefRepository.instance.getInstance(this).disableRenewDialog()
        setResult(RESULT_OK)
        finish()
    }

    val planTypeSuffix: String
        get() {
            val type = planType.value
            // Plan types 1, 2 and 4 map to fixed segments. Any other value, including 3, becomes
            // "null" in the event name.
            return when (type) {
                1 -> "auto"
                2 -> "noti"
                4 -> "off"
                else -> "null"
            }
        }

    fun startPurchase() {
        // Both verifySignature calls run before IapRepo is set up for this purchase.
        PageTracker.verifySignature(this)
        AppInstance.verifySignature(this)
        val iapRepo = IapRepo.getInstance(this)
        iapRepo.debug = AnalyticsLogger.isDpEnabled
        // The compliant lists are cleared before any event names are added for this purchase.
        iapRepo.clearCompliantLists()
        val backLog = finishOnExit
        val iraSets = iapRepo.iapEventNames
        // A purchase started with finishOnExit set logs only the renewal-back event. Otherwise the
        // plan-specific and all-plan buy events are queued.
        if (backLog) {
            iraSets.add("a_iap_renewalback_buy")
        } else {
            iraSets.add("a_iap_renewal_buy_" + planTypeSuffix + pageSuffix)
            iraSets.add("a_iap_renewal_buy_all" + pageSuffix)
        }
        // The success suffix depends on whether a high tier is active. It is "renewB_new_year60"
        // in that case and "renewB_year60" otherwise, with "all_all" always added next to it.
        val tag = "renewB_" + (if (SubscriptionHelper.isHighTierActive()) "new_year60" else "year60")
        val historySuffixSet = iapRepo.veSuccessSuffixes
        historySuffixSet.add(tag)
        historySuffixSet.add("all_all")
        SharedInstance.getInstance()
        val yearly = SubscriptionHelper.renewalProduct()
        // The purchase uses the renewal product's pair in swapped order: second is passed third
        // and first is passed last. The flow name comes from getPriceId() through
        // EventNames.forFlow.
        requestPurchase(true, 1008, yearly.second, 2802, EventNames.forFlow(getPriceId()), yearly.first)
    }

    override fun onBackPressed() {
        // After the exit dialog has been shown once, the next back press closes the page directly.
        if (closeBackShown) {
            finish()
            return
        }
        val closeLogName = "a_iap_renewal_close" + pageSuffix
        EventLogger.logEvent("iap", closeLogName, AnalyticsLogger.isDpEnabled)
        // A single BooleanRef is shared by the confirm listener and the dismiss listener, so a
        // choice made in the dialog is visible when it is dismissed.
        val confirmCutBuy = Ref.BooleanRef()
        ExitDialog(this, ExitConfirmListener(confirmCutBuy, this)).apply {
            showCallback = ExitDialogHolder(ExitAction())
            setDismissAction(ExitOptionListener(0, confirmCutBuy, this@IapRenewActivity))
            showDialog()
        }
        // The flag is set after showDialog, so only the first back press logs the close event and
        // opens the dialog.
        closeBackShown = true
    }

    companion object {
        /** Read before the renew page starts, like the other paywalls' static flags. */
        @JvmField
        val initialFlag = 0
    }
}
