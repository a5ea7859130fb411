/*
 * Runs a two-card subscription paywall for filter content. applyEdgeToEdge fills both cards with
 * prices from IapRepo, wires the card and back handlers, and picks a video or still image for the
 * carousel. The cached isVip result decides which plan goes on which card and whether the action
 * button changes when a card is tapped. selectedView holds the current selection: selectCard sets
 * it and restyles both cards, updateActionButton follows it for VIP users only, and
 * onStartPurchase reads it to pick the plan key it logs before the superclass starts the purchase.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.CarouselItem
import ai.photo.enhancer.photoclear.view.CarouselView
import app.avatar.repo.AnalyticsLogger
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import events.EventParams
import app.helper.AssetPackHelper
import app.iap.ProductCatalog
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import textutil.formatNumber
import app.media2.setMappedText
import app.ui.util.EventKeys
import app.device.setDebouncedClickListener

open class IapFilterActivity : IapActivity() {

    /**
     * The JvmName on this getter keeps it from clashing on the JVM with the public getFilterCard()
     * function declared below.
     */
    @get:JvmName("getFilterCardValue") private val filterCard: View? by createStateFlow(R.id.cv_filter_left)
    private val leftIcon: AppCompatImageView? by createStateFlow(R.id.iv_filter_left)
    private val priceTitleText: AppCompatTextView? by createStateFlow(R.id.txt_filter_title)
    private val weeklyPriceText: AppCompatTextView? by createStateFlow(R.id.txt_filter_subtitle)
    /**
     * These point at the same view ids as priceTitleText and weeklyPriceText, but as public Lazy
     * fields instead of private delegated properties.
     */
    @JvmField val titleView: Lazy<AppCompatTextView?> = createStateFlow(R.id.txt_filter_title)
    @JvmField val subtitleView: Lazy<AppCompatTextView?> = createStateFlow(R.id.txt_filter_subtitle)
    private val priceDetailText: AppCompatTextView? by createStateFlow(R.id.txt_filter_detail)
    val secondaryCard: View? by createStateFlow(R.id.cv_filter_right)
    private val rightIcon: AppCompatImageView? by createStateFlow(R.id.iv_filter_right)
    private val labelText: AppCompatTextView? by createStateFlow(R.id.txt_filter_label)
    private val detailText: AppCompatTextView? by createStateFlow(R.id.txt_filter_second_title)
    private val secondaryPriceText: AppCompatTextView? by createStateFlow(R.id.txt_filter_second_detail)
    private val actionButton: AppCompatTextView? by createStateFlow(R.id.txt_price)
    private val actionContainer: AppCompatTextView? by createStateFlow(R.id.tv_filter_price)
    private val footerText: AppCompatTextView? by createStateFlow(R.id.txt_price_other)
    private val carouselView: CarouselView? by createStateFlow(R.id.iap_banner)

    @get:JvmName("getCloseButtonValue") val closeButton: View? by lazy { findViewById<View>(R.id.iv_close) }
    val restoreButton: View? by lazy { findViewById<View>(R.id.tv_restore) }
    /**
     * Computed once, on first access, so isVip() keeps the same answer for the life of this
     * activity even if IapRepo's purchase type changes later.
     */
    private val vipLazy: Boolean by lazy { ProductCatalog.isPro(IapRepo.getInstance(this).purchaseType) }

    /**
     * Read once, when the activity object is constructed.
     */
    val presetIapEnabled: Boolean = AssetPackHelper.isAvailable()

    /**
     * The card last passed to selectCard. It is null until applyEdgeToEdge forces the left card.
     */
    var selectedView: View? = null

    override val isRestoreVisible: Boolean
        get() = false

    override fun getContentType(): String {
        return "filter"
    }

    /**
     * Only users who are not VIP produce this event.
     */
    override fun logRestoreClick() {
        if (!isVip()) {
            AnalyticsLogger.logEvent("iap", "a_iap_N_restore", EventParams.DEFAULT)
        }
    }

    /**
     * The superclass logging always runs, and the extra event is added only for users who are not
     * VIP.
     */
    override fun logCloseClick() {
        super.logCloseClick()
        if (!isVip()) {
            AnalyticsLogger.logEvent("iap", "a_iap_N_close", EventParams.DEFAULT)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pay_filter

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        footerText?.setMappedText(R.string.linkme)
        // Each pair's first and second values are passed together to formatPrice and
        // getOfferMicros.
        val yearly = SubscriptionHelper.yearlyBaseProduct()
        val monthly = SubscriptionHelper.monthlyBaseProduct()
        val yearlyFormatted =
            IapRepo.getInstance(this).formatPrice(yearly.first, yearly.second)
        // The fallback micros keep the per-week figure computable when the repository has no offer
        // value.
        val yearlyMicros = IapRepo.getInstance(this).getOfferMicros(yearly.first, yearly.second)
            ?: 29_99_00_00L
        val monthlyFormatted =
            IapRepo.getInstance(this).formatPrice(monthly.first, monthly.second)
        val monthlyMicros = IapRepo.getInstance(this).getOfferMicros(monthly.first, monthly.second)
            ?: 4_99_00_00L
        val priceFormat = IapRepo.getInstance(this).getPriceFormat()
        // Price per week of each plan
        val dailyYear = runCatching {
            // With the fallback, 29_990_000 / 52 / 1_000_000 is about 0.5767. It is formatted to
            // two decimals in the first configured locale and then put into priceFormat. If any
            // step throws, runCatching yields null and the matching detail text is left as it was.
            priceFormat.format(
                (yearlyMicros.toFloat() / 52f / 1_000_000f).formatNumber(resources.configuration.locales[0], 2, null)
            )
        }.getOrNull()
        // With the fallback, 4_990_000 / 4 / 1_000_000 gives 1.2475 before the two-decimal
        // formatting.
        val dailyMonth = runCatching {
            priceFormat.format(
                (monthlyMicros.toFloat() / 4f / 1_000_000f).formatNumber(resources.configuration.locales[0], 2, null)
            )
        }.getOrNull()
        val vip = isVip()
        // VIP users get the yearly plan on the left card and the monthly plan on the right, the
        // reverse of the other branch. The action button shows the unlock text, with its container
        // visible.
        if (vip) {
            priceTitleText?.text = getString(R.string.save, "3")
            weeklyPriceText?.text =
                getString(R.string.filter_4_en_price, yearlyFormatted)
            dailyYear?.let { priceDetailText?.text = getString(R.string.time_per_day, it) }
            labelText?.text = getString(R.string.Yearly)
            detailText?.text = getString(R.string.Yearly_total, monthlyFormatted)
            dailyMonth?.let { secondaryPriceText?.text = getString(R.string.time_per_day, it) }
            actionButton?.apply {
                isAllCaps = false
                text = getString(R.string.btn_unlock)
            }
            actionContainer?.visibility = View.VISIBLE
            // Posting defers the show logging until the view's message queue runs, after this
            // setup finishes. Only the VIP path triggers it here.
            priceTitleText?.post { onContinueClick() }
        } else {
            priceTitleText?.text = getString(R.string.Yearly)
            weeklyPriceText?.text = getString(R.string.iap_buy_weekly, monthlyFormatted)
            dailyMonth?.let { priceDetailText?.text = getString(R.string.time_per_day, it) }
            labelText?.text = getString(R.string.month_text_mark)
            detailText?.text = getString(R.string.iap_buy_price_textview, yearlyFormatted)
            dailyYear?.let { secondaryPriceText?.text = getString(R.string.time_per_day, it) }
            actionButton?.apply {
                isAllCaps = true
                text = getString(R.string.full_month)
            }
            actionContainer?.visibility = View.GONE
        }
        // A tap only restyles the cards when the selection changes, but it always calls
        // updateActionButton.
        filterCard?.setDebouncedClickListener {
            selectCard(filterCard, false)
            updateActionButton(filterCard)
        }
        secondaryCard?.setDebouncedClickListener {
            selectCard(secondaryCard, false)
            updateActionButton(secondaryCard)
        }
        // The back arrow follows the same rule as onBackPressed: offer the back dialog if allowed,
        // otherwise end the flow.
        this.setDebouncedClick(R.id.iap_back_arrow) {
            if (shouldShowBackOffer()) showBackDialog() else finishPurchaseFlow(false)
        }
        // force=true makes the left card's styling apply even if it is already recorded as
        // selected.
        filterCard?.let { selectCard(it, true) }
        // The video item is used only when the asset pack is available and the path resolves to a
        // non-empty string. Every other case falls back to the still image.
        if (!presetIapEnabled) {
            loadStaticPreview()
        } else {
            val videoPath = AssetPackHelper.resolveAssetPath("filter_iap/v_iap_filter.mp4")
            if (!videoPath.isNullOrEmpty()) {
                carouselView?.bindLifecycle(lifecycle)
                carouselView?.setData(
                    listOf(
                        CarouselItem(
                            id = 1,
                            thumbResource = CarouselItem.MediaResource.UrlResource(videoPath),
                            placeholderResource = CarouselItem.MediaResource.ResResource(R.mipmap.beauty_vip_fg),
                            isVideo = true
                        )
                    )
                )
            } else {
                loadStaticPreview()
            }
        }
    }

    /**
     * Show logging always runs, and the extra default event is added only for users who are not
     * VIP.
     */
    override fun onContinueClick() {
        logShow(getOriginName())
        if (!isVip()) {
            logNShowDefault()
        }
    }

    override fun onStartPurchase() {
        if (!isVip()) {
            // For users who are not VIP, the left card holds the monthly plan, so selecting it
            // logs the month key. Any other selection, including null, logs the year key.
            val plan = if (selectedView == filterCard) EventKeys.monthPlanKey() else EventKeys.yearKey()
            logNBuy(plan = plan)
        }
        super.onStartPurchase()
    }

    override fun isPaywallEnabled(): Boolean = false

    fun isVip() = vipLazy

    /** The left (filter) plan card, which the continue click compares the selection with. */
    fun getFilterCard(): View? = filterCard

    override fun getHeaderText(): AppCompatTextView? = null

    override fun getLottieView(): LottieAnimationView? = null

    override fun getSubtitleText(): AppCompatTextView? = null

    override fun getBottomView(): View? = null

    /**
     * Without force, selecting the card that is already selected does nothing. Any card other than
     * filterCard, null included, takes the else branch and styles the right card as selected.
     */
    fun selectCard(card: View?, force: Boolean) {
        if (selectedView == card && !force) return
        selectedView = card
        if (card == filterCard) {
            filterCard?.setBackgroundResource(R.drawable.bg_iap_card_selected_start)
            secondaryCard?.setBackgroundResource(R.drawable.bg_iap_card_unselected_end)
            leftIcon?.setImageResource(R.mipmap.icon_vip_selected)
            rightIcon?.setImageResource(R.mipmap.icon_vip_unselected)
        } else {
            filterCard?.setBackgroundResource(R.drawable.bg_iap_card_unselected_start)
            secondaryCard?.setBackgroundResource(R.drawable.bg_iap_card_selected_end)
            leftIcon?.setImageResource(R.mipmap.icon_vip_unselected)
            rightIcon?.setImageResource(R.mipmap.icon_vip_selected)
        }
    }

    /**
     * Users who are not VIP keep the button text set in applyEdgeToEdge. A view that matches
     * neither card leaves the button unchanged.
     */
    fun updateActionButton(view: View?) {
        if (!isVip()) return
        if (view == filterCard) {
            actionButton?.apply {
                isAllCaps = false
                text = getString(R.string.btn_unlock)
            }
            actionContainer?.visibility = View.VISIBLE
        } else if (view == secondaryCard) {
            actionButton?.apply {
                isAllCaps = true
                text = getString(R.string.full_month)
            }
            actionContainer?.visibility = View.GONE
        }
    }

    /**
     * Builds a single non-video item with id 0 and no placeholder, binding the lifecycle before
     * the data is set, in the same order as the video path.
     */
    fun loadStaticPreview() {
        carouselView?.bindLifecycle(lifecycle)
        carouselView?.setData(
            listOf(
                CarouselItem(
                    id = 0,
                    thumbResource = CarouselItem.MediaResource.ResResource(R.mipmap.beauty_vip_fg),
                    placeholderResource = null,
                    isVideo = false
                )
            )
        )
    }

    /**
     * If the back offer applies, the dialog is shown and the flow stays open. Otherwise the flow
     * ends with false.
     */
    override fun onBackPressed() {
        if (shouldShowBackOffer()) {
            showBackDialog()
            return
        }
        finishPurchaseFlow(false)
    }

    /**
     * DEFAULT_FLAG is an alias of defaultFlags, and both are the compile-time constant 0.
     */
    companion object {
        const val defaultFlags = 0
        const val DEFAULT_FLAG = defaultFlags
    }
}
