/*
 * Shows the F3 subscription paywall, with a media carousel and two plan cards, on top of
 * IapActivity. applyEdgeToEdge does all setup in one pass: it reads prices from IapRepo, fills the
 * price labels, picks the carousel media, attaches click handlers and shrinks spacing on small
 * screens. The two plan labels are built once into primaryPlanText and secondaryPlanText.
 * selectPlan then swaps priceText and the card backgrounds between them and keeps selectedView in
 * step. onPageShown and the restore and close overrides report analytics through EventLogger and
 * IapActivity's logging helpers.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import app.iap.IapRepo
import app.helper.SubscriptionHelper
import app.helper.AssetPackHelper
import app.ext.localize as formatArg
import app.iap.callbacks.IapF3ClickHandler
import app.iap.callbacks.IapActionHandler
import app.iap.callbacks.IapF3ClickHandler2
import app.iap.callbacks.IapF3ClickListener
import app.iap.callbacks.ScrollHeightAdjuster
import app.iap.callbacks.IapScrollLayoutListener
import app.editfilter.ClickHandlerFunction
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.media2.NumberFormatter
import app.media2.setMappedText
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.ui.util.TextFitter
import fonts.FontResources
import log.LogUtil
import ai.photo.enhancer.photoclear.view.CarouselView
import ai.photo.enhancer.photoclear.view.CarouselItem
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView

/**
 * Paywall variant F3 with a media carousel and two selectable plans.
 *
 * Plan selection state is tracked by [selectedView].
 */
open class IapF3Activity : IapActivity() {

    /** Currently selected plan card view. */
    var selectedView: View? = null

    /** Pre-formatted price text spannables. */
    var primaryPlanText: SpannableString? = null
    /**
     * Shown in priceText while the second card is selected; null until applyEdgeToEdge builds it.
     */
    var secondaryPlanText: SpannableString? = null

    // Lazy-initialized view references
    @get:JvmName("getHeaderTextValue") private val headerText: AppCompatTextView? by bindView(R.id.pro_revia)
    /**
     * Bound lazily by bindView. This is the default selection, and selectPlan compares against it
     * by reference to decide which plan is active.
     */
    val firstPlanCard: View? by bindView(R.id.lightListingButton)
    val secondPlanCard: View? by bindView(R.id.card1770583584134)
    private val purchaseButton: View? by bindView(R.id.pl)
    private val priceText: AppCompatTextView? by bindView(R.id.toolbarTitleText)
    val contentContainer: View? by bindView(R.id.ll_button)
    val scrollView: NestedScrollView? by bindView(R.id.iv_back)
    val bottomPanel: View? by bindView(R.id.divider)
    private val carouselView: CarouselView? by bindView(R.id.flipCarousel)

    /**
     * Exposed as a plain JVM field. applyEdgeToEdge registers it as a global layout listener on
     * contentContainer.
     */
    @JvmField
    val layoutListener = IapScrollLayoutListener(this)

    override val shouldCloseOnBack: Boolean = false
    /**
     * This layout gives IapActivity no lottie, title, subtitle or header view, so each of these
     * getters returns null.
     */
    override fun getLottieView(): LottieAnimationView? = null
    override fun getTitleTextView(): AppCompatTextView? = null
    override fun getSubtitleTextView(): AppCompatTextView? = null
    override fun getHeaderView(): View? = null

    /**
     * The base handling runs first; the analytics event is logged afterwards.
     */
    override fun onRestoreClicked() {
        super.onRestoreClicked()
        EventLogger.logEvent("iap", "a_iap_N_restore", AnalyticsLogger)
    }

    override fun onCloseClicked() {
        super.onCloseClicked()
        EventLogger.logEvent("iap", "a_iap_N_close", AnalyticsLogger)
    }

    override fun getLayoutId(): Int = R.layout.activity_toolbar

    /**
     * Runs once and wires the whole screen. Later steps depend on earlier ones: the plan texts
     * must exist before priceText is shown, and the views must be bound before listeners are
     * attached.
     */
    override fun applyEdgeToEdge() {
        // Apply top inset for stretchLogo
        applyTopInset(R.id.stretchLogo)

        // The top inset for stretchLogo is applied before the base edge-to-edge handling runs.
        super.applyEdgeToEdge()

        // Header text
        headerText?.setMappedText(R.string.ai_era_is_here)

        // Default plan selection
        selectedView = firstPlanCard
        val initialPlan = firstPlanCard
        if (initialPlan != null) {
            // The call passes false, so the early return in selectPlan cannot fire.
            // primaryPlanText is still null at this point, so priceText is briefly cleared until
            // it is set again further down.
            selectPlan(initialPlan, false)
        }

        // Pre-format price texts
        val tvNormalPrice = findViewById<AppCompatTextView>(R.id.tv_resolution_quality)
        val tvIntroductoryPrice = findViewById<AppCompatTextView>(R.id.tv_resolution)
        val tvOfferOnly = findViewById<AppCompatTextView>(R.id.tv_no_offer)
        val tvIntroductoryOnly = findViewById<AppCompatTextView>(R.id.tv_other_effects)
        val tvSpecialOffer = findViewById<AppCompatTextView>(R.id.tvMysticalPowerLabelLabel)

        val yearlyPair = SubscriptionHelper.yearlyBaseProduct()
        if (SubscriptionHelper.hasPremiumAccess()) {
            SubscriptionHelper.isTierTFlagSet()
        }
        val monthlyPair = SubscriptionHelper.monthlyBaseProduct()

        // Store prices, with default micros when a price is not available
        val iapRepo = IapRepo.getInstance(this)
        val baseYearlyString = iapRepo.formatOfferPrice(yearlyPair.first, yearlyPair.second)
        // If the repo has no price, 29,990,000 micros (29.99 currency units) is used, so the
        // per-week and savings maths still produce numbers.
        val basePriceMicros = iapRepo.getPriceMicros(yearlyPair.first, yearlyPair.second) ?: 29990000L

        val baseMonthlyString = iapRepo.formatOfferPrice(monthlyPair.first, monthlyPair.second)
        // The monthly fallback is 4,990,000 micros, which is 4.99 units.
        val baseMonthlyMicros = iapRepo.getPriceMicros(monthlyPair.first, monthlyPair.second) ?: 4990000L

        val currencyFormat = iapRepo.getPriceFormat()

        // Yearly price per week
        var perWeekFormatted: String? = null
        try {
            // The yearly price is spread over 52 weeks. For example, 29,990,000 / 52 ≈ 576,731
            // micros, which is about 0.58 units before formatting. Any exception leaves
            // perWeekFormatted null.
            val weeklyPrice = basePriceMicros / 52f
            val weeklyValue = NumberFormatter.formatNumber(
                weeklyPrice / 1_000_000.0f,
                resources.configuration.locales[0], 2, null
            )
            perWeekFormatted = currencyFormat.format(weeklyValue)
        } catch (e: Throwable) { }

        // Monthly price per week
        var perMonthFormatted: String? = null
        try {
            // The monthly price is divided by 4. For example, 4,990,000 / 4 = 1,247,500 micros,
            // which is 1.2475 units. Any exception leaves perMonthFormatted null.
            val monthlyPrice = baseMonthlyMicros / 4f
            val monthlyValue = NumberFormatter.formatNumber(
                monthlyPrice / 1_000_000.0f,
                resources.configuration.locales[0], 2, null
            )
            perMonthFormatted = currencyFormat.format(monthlyValue)
        } catch (e: Throwable) { }

        // Savings percentage: yearly price vs. monthly price spread over 365 days
        val monthlyAnnualEquiv = baseMonthlyMicros / 30f / 1_000_000f * 365f
        val yearlyPrice = basePriceMicros * 1.0f / 1000000
        // With the fallbacks, 4.99 / 30 × 365 ≈ 60.71 and the yearly price is 29.99. That gives
        // (60.71 − 29.99) / 60.71 × 100 ≈ 50.6. A yearly price above the monthly equivalent makes
        // this negative.
        val savingsPercentage = (monthlyAnnualEquiv - yearlyPrice) * 1.0f / monthlyAnnualEquiv * 100
        // toInt truncates toward zero, so 50.6 becomes 50 and the savings label reads "50%".
        val savingsPercentInt = savingsPercentage.toInt()

        // Build bold spannable for plan texts
        val pricePerYear = getString(R.string.printers__, this.formatArg(baseYearlyString))
        // The formatted string may carry one <b>…</b> pair. buildBoldSpannable removes the tags
        // and styles the text between them.
        primaryPlanText = buildBoldSpannable(pricePerYear)

        val pricePerMonth = getString(R.string.popular__, this.formatArg(baseMonthlyString))
        secondaryPlanText = buildBoldSpannable(pricePerMonth)

        // Set sub-texts
        tvOfferOnly?.text = getString(R.string.financial__, this.formatArg(baseMonthlyString))
        // The per-week and per-month values are passed through toString because they are nullable.
        tvIntroductoryPrice?.text = getString(R.string.food__, this.formatArg(perWeekFormatted.toString()))
        tvIntroductoryOnly?.text = getString(R.string.education__, this.formatArg(perMonthFormatted.toString()))
        tvNormalPrice?.text = getString(R.string.institutions__, this.formatArg(baseYearlyString))
        tvSpecialOffer?.text = getString(R.string.energies___all, this.formatArg(savingsPercentInt.toString() + "%"))

        // Show initial plan text
        priceText?.text = if (selectedView == firstPlanCard) primaryPlanText else secondaryPlanText

        // Attach scroll layout listener
        contentContainer?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        // === Setup carousel ===
        val iapAssetUri = AssetPackHelper.getIapAssetUri(this)
        // Without an asset URI, the carousel shows only the bundled iap_f3 drawable and is made
        // visible explicitly.
        if (iapAssetUri == null) {
            carouselView?.visibility = View.VISIBLE
            carouselView?.bindLifecycle(lifecycle)
            carouselView?.setData(
                listOf(
                    CarouselItem(
                        0,
                        CarouselItem.MediaResource.ResResource(R.drawable.iap_f3),
                        null, false
                    )
                )
            )
        } else {
            // With an asset URI, a single URL item is shown, with the iap_f3 drawable passed as
            // its second resource. This branch leaves visibility as the layout sets it.
            carouselView?.bindLifecycle(lifecycle)
            carouselView?.run {
                val videoUrl = iapAssetUri.toString()
                setData(
                    listOf(
                        CarouselItem(
                            1,
                            CarouselItem.MediaResource.UrlResource(videoUrl),
                            CarouselItem.MediaResource.ResResource(R.drawable.iap_f3),
                            true
                        )
                    )
                )
            }
        }

        // === Setup click handlers ===
        val secondPlanCardView = secondPlanCard
        if (secondPlanCardView != null) {
            // Both plan cards use debounced listeners, so repeated taps in quick succession are
            // not all delivered.
            secondPlanCardView.setDebouncedClickListener(handler = ClickHandlerFunction(this, 2))
        }

        // Select plan on tap
        val firstPlanCardView = firstPlanCard
        if (firstPlanCardView != null) {
            firstPlanCardView.setDebouncedClickListener(handler = IapF3ClickHandler2(this))
        }

        // Purchase button
        purchaseButton?.setDebouncedClickListener(handler = IapF3ClickHandler(this))

        // main_container gets a plain, non-debounced listener.
        findViewById<View>(R.id.main_container).setOnClickListener(IapF3ClickListener())

        // === Responsive scaling ===
        if (ScreenUtils.isSmallScreen(this)) {
            val button = purchaseButton
            if (button != null) {
                // These casts require each view's parent to supply margin layout params. Each
                // looked-up id must also exist in the layout, or the property access throws.
                val lp = button.layoutParams as ViewGroup.MarginLayoutParams
                lp.bottomMargin = resources.getDimensionPixelSize(R.dimen.gap_md)
                button.layoutParams = lp
            }

            val studioPowerLabel = findViewById<TextView>(R.id.txt_title)
            // Applied to txt_title only on small screens, together with its reduced bottom margin.
            TextFitter.applyTruncation(
                studioPowerLabel, 0,
                resources.getDimensionPixelSize(R.dimen.gap_3xl), 13
            )
            val lp = studioPowerLabel.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = resources.getDimensionPixelSize(R.dimen.text_lg)
            studioPowerLabel.layoutParams = lp

            val firstPlanCardFrame = findViewById<View>(R.id.lightListingButton)
            val frameLp = firstPlanCardFrame.layoutParams as ViewGroup.MarginLayoutParams
            frameLp.bottomMargin = resources.getDimensionPixelSize(R.dimen.gap_md)
            firstPlanCardFrame.layoutParams = frameLp

            val tmHw = findViewById<View>(R.id.cl)
            val tmHwLp = tmHw.layoutParams as ViewGroup.MarginLayoutParams
            tmHwLp.bottomMargin = resources.getDimensionPixelSize(R.dimen.r10)
            tmHw.layoutParams = tmHwLp

            val mediaFrame = findViewById<View>(R.id.fl_media)
            val mediaLp = mediaFrame.layoutParams as ViewGroup.MarginLayoutParams
            mediaLp.height = resources.getDimensionPixelSize(R.dimen.iap_media_height)
            mediaFrame.layoutParams = mediaLp

            val scrollViewSmall = scrollView
            if (scrollViewSmall != null) {
                // Only the height changes here, so the base LayoutParams type is enough for the
                // scroll view and bottom panel.
                val scrollLp = scrollViewSmall.layoutParams as ViewGroup.LayoutParams
                scrollLp.height = resources.getDimensionPixelSize(R.dimen.iap_content_height)
                scrollViewSmall.layoutParams = scrollLp
            }

            val panel = bottomPanel
            if (panel != null) {
                val panelLp = panel.layoutParams as ViewGroup.LayoutParams
                panelLp.height = resources.getDimensionPixelSize(R.dimen.iap_content_height)
                panel.layoutParams = panelLp
            }

            // Smaller savings label
            findViewById<TextView>(R.id.tvMysticalPowerLabelLabel)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.institutions_).toFloat())
        }

        // Run the scroll adjustment once the scroll view is laid out
        val scrollViewRef = scrollView
        if (scrollViewRef != null) {
            val con1 = findViewById<View>(R.id.con1)
            val con2 = findViewById<View>(R.id.con2)
            val con3 = findViewById<View>(R.id.con3)
            val con4 = findViewById<View>(R.id.con4)

            // The scroll adjustment runs only when all four con views are present.
            if (con1 != null && con2 != null && con3 != null && con4 != null) {
                // Posting defers ScrollHeightAdjuster until after the current layout work, once
                // the scroll view has been measured.
                scrollViewRef.post(
                    ScrollHeightAdjuster(scrollViewRef, con1, con2, con3, con4, this)
                )
            }
        }
    }

    /**
     * Logs the origin-based show event. It then logs two watermark-tagged events when a tag
     * exists, and always logs the F3 paywall show.
     */
    override fun onPageShown() {
        // Log show event
        val logName = getOriginName()
        onPageShown(logName)

        val watermarkTag = getWatermarkTag()
        if (watermarkTag != null) {
            EventLogger.logEvent("iap", "a_iap_show_$watermarkTag", AnalyticsLogger)
        }

        val wmTag = getWatermarkTag()
        if (wmTag != null) {
            IapActivity.logVariantShow(wmTag, "F3")
        }

        // The paywall show is logged under variant name "F3" with the value 1.
        IapActivity.logPaywallShow(this, "F3", 1)
    }

    /**
     * Always true for this variant.
     */
    override val shouldShowBanner: Boolean get() = true

    /**
     * Bolds the first <b>…</b> segment and strips the tags. For "Only <b>$29.99</b>", boldStart is
     * 5 and "</b>" sits at 14, so boldEnd is 11. In the plain text "Only $29.99", the span covers
     * indices 5 up to, but not including, 11.
     */
    fun buildBoldSpannable(s: String): SpannableString {
        val spanned = s
        val boldStart = spanned.indexOf("<b>")
        // End index in the text without tags: shift left by the removed "<b>"
        val boldEnd = spanned.indexOf("</b>") - 3

        // A missing opening tag, or a closing tag that is missing or sits before index 3, returns
        // the text unchanged with the tags still in it.
        if (boldStart < 0 || boldEnd < 0) {
            return SpannableString(spanned)
        }

        // Every tag occurrence is removed, but only the first pair's positions are used for the
        // span.
        val plain = spanned.replace("<b>", "").replace("</b>", "")

        return SpannableString(plain).apply {
            try {
                // The TypefaceSpan(Typeface) constructor exists only from API 28. Older devices,
                // or a missing font, fall back to a bold StyleSpan.
                if (Build.VERSION.SDK_INT >= 28) {
                    val typeface = FontResources.getTypeface(this@IapF3Activity, R.font.semi_bold)
                    if (typeface != null) {
                        // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at either edge
                        // of the span takes the bold style.
                        setSpan(TypefaceSpan(typeface), boldStart, boldEnd, 18)
                    } else {
                        setSpan(StyleSpan(Typeface.BOLD), boldStart, boldEnd, 18)
                    }
                } else {
                    setSpan(StyleSpan(Typeface.BOLD), boldStart, boldEnd, 18)
                }
            } catch (e: Exception) {
                // A failure to set the span is logged. The plain, tag-free text is still returned.
                LogUtil.logError("ifastfb", e)
            }
        }
    }

    /**
     * Any view other than firstPlanCard, including null, is treated as the second plan.
     */
    fun selectPlan(plan: View?, scrollIntoView: Boolean = false) {
        // The call returns early only when scrollIntoView is true and the plan is already
        // selected. With false, the backgrounds and price text are always reapplied.
        if (plan == selectedView && scrollIntoView) return

        if (plan == firstPlanCard) {
            secondPlanCard?.setBackgroundResource(R.drawable.bg_iap_plan_outline)
            firstPlanCard?.setBackgroundResource(R.drawable.bg_iap_plan_selected)
            priceText?.text = primaryPlanText
        } else {
            firstPlanCard?.setBackgroundResource(R.drawable.bg_iap_plan_outline)
            secondPlanCard?.setBackgroundResource(R.drawable.bg_iap_plan_selected)
            priceText?.text = secondaryPlanText
        }
        // This is updated last, so the comparison at the top of the method sees the previous
        // selection.
        selectedView = plan
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
