/*
 * Shows a subscription paywall with two plan options, a yearly toggle, a looping video or a still
 * image or carousel in its place, and a repeating countdown, and it logs analytics for showing and
 * buying. applyEdgeToEdge reads prices from IapRepo once and builds the spanned price texts, which
 * are kept in fields. selectOption, updatePriceLabels and the switch listener then move those
 * texts into the price views, using the shared isYearlySelected and selectedOptionView. Price
 * templates mark a bold range with <b> tags, which are stripped before spans are set on the
 * matching offsets. The timer starts in applyEdgeToEdge and onResume and is cancelled in onPause
 * and onDestroy, and the player is released only in onDestroy.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RCustomSwitch
import ai.photo.enhancer.photoclear.view.CarouselItem
import ai.photo.enhancer.photoclear.view.CarouselView
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.iap.IapRepo
import com.airbnb.lottie.LottieAnimationView
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.device.PreferenceKeys
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import contextutil.ColorUtils
import app.ui.util.EventKeys
import fonts.FontResources
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Timer
import kotlin.math.roundToInt
import log.LogUtil
import app.media2.TextScaleSpan
import app.media2.VideoCacheHolder
import app.prefs.PhotoPrefRepository
import app.helper.AssetPackHelper
import app.helper.SubscriptionHelper
import app.iap.callbacks.IapAiVideoCCountdownTask
import tasks.ViewOffsetTask
import textsize.ViewTextSizer
import app.ext.localize as formatPrice
import app.util.postWithIndex
import util.setDrawablesRtlAwareDefault
import app.effects.gradient.BaseView
import app.effects.gradient.GradientRoundRectDrawable

class IapAiVideoCActivity : IapActivity() {

    /**
     * Created on the first call of applyEdgeToEdge when a video URL is set, kept across pause and
     * resume, and released and cleared in onDestroy.
     */
    private var player: ExoPlayer? = null
    val headerView = lazyView<TextView>(R.id.tv2)
    val subHeaderView = lazyView<TextView>(R.id.vg_a)
    val benefitsView = lazyView<View>(R.id.iv_pro)
    private val playerView by lazyView<PlayerView>(R.id.swipers7)
    @get:JvmName("getPlaceholderViewValue") private val placeholderView by lazyView<View>(R.id.iv_close_active_)

    @get:JvmName("getImageViewValue") private val imageView by lazyView<AppCompatImageView>(R.id._j2)
    private val carouselView by lazyView<CarouselView>(R.id.j_j)
    private val fallbackContentView = lazyView<View>(R.id.rb_top)
    private val optionOneView = lazyView<View>(R.id.iv_delete_camera)
    private val optionTwoView = lazyView<View>(R.id._s1qs)
    val yearlyOptionView = lazyView<View>(R.id.path)
    val monthlyOptionView = lazyView<View>(R.id.root)
    private val priceTextView = lazyView<TextView>(R.id.ivtoolsSide)
    private val savingsView = lazyView<TextView>(R.id.slide)
    private val buyButtonView = lazyView<TextView>(R.id.work_in_bg)
    private val priceDetailView = lazyView<TextView>(R.id.price_details)
    private val infoView = lazyView<TextView>(R.id.id_tips)
    val yearlySwitchView = lazyView<RCustomSwitch>(R.id.vip_choose)
    
    /**
     * 24 hours × 3,600,000 ms = 86,400,000 ms.
     */
    val ONE_DAY_MILLIS = 86_400_000L
    private var timer: Timer? = null
    /**
     * Time this page was first shown, loaded from preferences in initView; a stored 0 is read as
     * not yet recorded.
     */
    var lastViewTime = 0L
    /**
     * The option view last passed to selectOption; logBuyEvents compares it against
     * getMonthlyOptionView to pick the plan key.
     */
    var selectedOptionView: View? = null
    /**
     * Whole-percent label such as "40%", computed in applyEdgeToEdge and put into the save hint.
     */
    private var discountPercent = ""
    /**
     * The spanned price texts below stay null until applyEdgeToEdge builds them, and until then a
     * view given one of them shows no text.
     */
    private var monthlyPriceText: SpannableString? = null
    private var monthlyPriceDetailText: SpannableString? = null
    private var yearlyPriceText: SpannableString? = null
    private var guidePriceText: SpannableString? = null
    private var guideYearlyPriceText: SpannableString? = null
    /**
     * Mirrors the yearly switch and decides which price texts and info string selectOption and
     * updatePriceLabels use.
     */
    var isYearlySelected = false

    /** Buys the plan selected on the page. */
    fun startPurchase() = launchSelectedProduct()
    
    /**
     * Each remote value is read once on first access and kept for the life of the activity.
     */
    private val videoUrl by lazy { RemoteConfig.instance.getVideoUrl() }
    private val placement by lazy { RemoteConfig.instance.getPlacement() }
    private val guideType by lazy { GuideManager.getIapOrigin(intent) }
    
    /**
     * The three option backgrounds share corner radius and stroke arguments;
     * optionUnselectedBackground passes 0 where the other two pass a stroke color.
     */
    private val selectedBackground by lazy {
        GradientRoundRectDrawable(
            ScreenUtils.px(24.0f), Color.parseColor("#0FFFFFFF"), 0,
            Color.parseColor("#4DFFB915"), ScreenUtils.px(2.0f), ScreenUtils.px(0.0f)
        )
    }
    
    private val optionSelectedBackground by lazy {
        GradientRoundRectDrawable(
            ScreenUtils.px(24.0f), Color.parseColor("#0FFFD926"), 0,
            Color.parseColor("#4DFFB915"), ScreenUtils.px(2.0f), ScreenUtils.px(0.0f)
        )
    }
    
    private val optionUnselectedBackground by lazy {
        GradientRoundRectDrawable(
            ScreenUtils.px(24.0f), Color.parseColor("#0FFFFFFF"), 0,
            0, ScreenUtils.px(2.0f), ScreenUtils.px(0.0f)
        )
    }
    
    override fun isCloseEnabled() = false

    override fun logCloseEvent() {
        super.logCloseEvent()
        AnalyticsLogger.logEvent("a_iap_N_close", "iap", "a_iap_N_close")
    }

    override fun getLottieView(): LottieAnimationView? = null

    override fun getTitleTextView(): AppCompatTextView? = null

    override fun getSubtitleTextView(): AppCompatTextView? = null

    override fun getFooterView(): View? = null

    override fun getLayoutId() = R.layout.act_iap_ai_video_c

    /**
     * The stored time is written only when none exists, so later visits keep the first value.
     */
    override fun initView() {
        super.initView()
        lastViewTime = PreferenceKeys.getInstance(PhotoPrefRepository.getInstance(this).appContext)
            .getLong("pl_lavict", 0L)
        if (lastViewTime == 0L) {
            lastViewTime = System.currentTimeMillis()
            PreferenceKeys.putLong(
                PreferenceKeys.getInstance(PhotoPrefRepository.getInstance(this@IapAiVideoCActivity).appContext),
                "pl_lavict", lastViewTime
            )
        }
    }

    /**
     * Builds all price texts, chooses the video or image content, wires the listeners and sizes
     * text for the screen. Price texts must exist before selectOption runs, because it reads them.
     */
    override fun applyEdgeToEdge() {
        applyTopInset(R.id.content)
        super.applyEdgeToEdge()
        
        val priceDetail = findViewById<AppCompatTextView>(2131363972)
        
        // Each product is a pair whose first and second parts are passed together to IapRepo.
        val (yearlyBase, monthlyBase, salePurchase) = Triple(SubscriptionHelper.yearlyBaseProduct(), SubscriptionHelper.monthlyBaseProduct(), SubscriptionHelper.subRenewProduct(this@IapAiVideoCActivity))
        val yearlyPrice = IapRepo.getInstance(this).getPriceString(
            yearlyBase.first, yearlyBase.second
        )
        // Offer prices are in micros. When an offer is missing, the fallbacks stand in: 17,990,000
        // over 29,990,000 is 0.5998, which rounds to 0.60, giving "40%". These two numbers only
        // feed discountPercent.
        val salePrice = IapRepo.getInstance(this).getOfferPriceMicros(
            salePurchase.first, salePurchase.second
        ) ?: 17_990_000L
        val yearlyOfferPrice = IapRepo.getInstance(this).getOfferPriceMicros(
            yearlyBase.first, yearlyBase.second
        ) ?: 29_990_000L
        val monthlyPrice = IapRepo.getInstance(this).getPriceString(
            monthlyBase.first, monthlyBase.second
        )
        
        val saleDiscountPrice = IapRepo.getInstance(this).getPriceString(
            salePurchase.first, salePurchase.second
        )
        // Saving of the sale offer price against the yearly offer price: one minus their ratio,
        // rounded to two decimals before scaling, so the label is a whole percent. For example,
        // 120 over 300 gives 0.40, a saving of 0.60, which becomes "60%". When either offer is
        // unknown, the hard-coded fallback is used in its place.
        discountPercent = "${
            BigDecimal.ONE.subtract(BigDecimal(salePrice).divide(BigDecimal(yearlyOfferPrice), 2, RoundingMode.HALF_UP))
                .multiply(BigDecimal(100)).toInt()
        }%"
        // formatBoldText drops the <b> tags and makes the enclosed text semibold or bold and
        // scaled up.
        monthlyPriceText = formatBoldText(
            getString(R.string.pcl_only_pay_for_year_plan, formatPrice(this, yearlyPrice))
        )
        monthlyPriceDetailText = formatBoldText(
            getString(R.string.pcl_only_auto_debit_monthly, formatPrice(this, monthlyPrice))
        )
        // Starting at depth 0 gives two passes: the first places the bold or strikethrough span,
        // and the second fills any placeholder still left.
        yearlyPriceText = applySpansRecursive(
            0,
            SpannableString(getString(R.string.pcl_price_just_cents_off)),
            formatPrice(this, saleDiscountPrice),
            formatPrice(this, yearlyPrice)
        )
        priceDetail?.text = getString(
            R.string.pcl_just_per_month_auto_debit,
            formatPrice(this, monthlyPrice)
        )
        
        // Unlike the other price texts, no tag parsing is done here; the formatted string is
        // wrapped as it is.
        guidePriceText = SpannableString(
            getString(
                R.string.pcl_only_x_per_year,
                formatPrice(this, yearlyPrice)
            )
        )
        val guideYearPrice = SpannableString(getString(R.string.pcl_price_just_cents_off))
        val formattedSale = formatPrice(this, saleDiscountPrice)
        val formattedYearly = formatPrice(this, yearlyPrice)
        // An inline first pass runs here, and starting applySpansRecursive at depth 1 adds exactly
        // one more pass. A sale price inside the bold range is filled without a span, while a
        // yearly price there gets a strikethrough through createSpannable tag 1.
        guideYearlyPriceText = applySpansRecursive(
            1,
            runCatching {
                val template = guideYearPrice.toString()
                val boldStart = template.indexOf("<b>")
                // Subtracting the three characters of "<b>" turns the index of "</b>" into the
                // exclusive end of the bold range in the tag-free text. For "a<b>xy</b>", the
                // opening tag is at 1, the closing tag at 6, so the end is 3 and the span covers
                // "xy".
                val boldEnd = template.indexOf("</b>") - 3
                val plain = template.replace("<b>", "").replace("</b>", "")
                val salePlaceholderIndex = plain.indexOf("%1\$s")
                val yearlyPlaceholderIndex = plain.indexOf("%2\$s")
                
                val spannable = when {
                    salePlaceholderIndex in boldStart..boldEnd -> SpannableString(
                        plain.replace("%1\$s", formattedSale)
                    )
                    // "%2$s" is four characters long, so after it is replaced by a price of n
                    // characters the end moves by n − 4. For example, "$9.99" moves it one place
                    // to the right.
                    yearlyPlaceholderIndex in boldStart..boldEnd -> createSpannable(
                        plain.replace("%2\$s", formattedYearly), 1,
                        boldStart, boldEnd - (4 - formattedYearly.length)
                    )
                    else -> SpannableString(plain)
                }
                copySpans(guideYearPrice, spannable)
                spannable
            }.getOrElse {
                LogUtil.logError("ifastfb3", it)
                guideYearPrice
            },
            formattedSale,
            formattedYearly
        )
        
        priceDetailView.value?.text = guidePriceText
        priceTextView.value?.text = monthlyPriceText
        
        findViewById<TextView>(R.id.id_vg2_hint).text = getString(R.string.pcl_save_x_off, discountPercent)
        
        // animate is false, so selectOption never takes its early return and always paints both
        // options and the price texts.
        getMonthlyOptionView()?.let { selectOption(it, false) }
        selectedOptionView = getMonthlyOptionView()
        startTimer()
        
        // With a URL, one media item is loaded through the cache proxy and looped forever.
        // playWhenReady starts playback as soon as prepare finishes.
        if (videoUrl.isNotEmpty()) {
            playerView?.let { view ->
                view.visibility = View.VISIBLE
                if (player == null) {
                    player?.run { stop(); release() }
                    player = null
                    player = ExoPlayer.Builder(this).build()
                }
                view.player = player
                val mediaItem = MediaItem.fromUri(
                    VideoCacheHolder.getProxyUrl2(applicationContext, videoUrl)
                )
                player?.setMediaItem(mediaItem)
                player?.repeatMode = Player.REPEAT_MODE_ONE
                player?.prepare()
                player?.playWhenReady = true
            }
        } else {
            // Without a video, the placeholder and fallback content are shown. When the asset pack
            // has no URI, the static image replaces the carousel. Otherwise the carousel gets one
            // item bound to the activity lifecycle, with a default drawable as its placeholder.
            placeholderView?.visibility = View.VISIBLE
            val uri = AssetPackHelper.getIapAssetUri(this)
            if (uri == null) {
                imageView?.visibility = View.VISIBLE
                carouselView?.visibility = View.GONE
            } else {
                carouselView?.bindLifecycle(lifecycle)
                carouselView?.setData(
                    listOf(
                        CarouselItem(
                            1, CarouselItem.MediaResource.UrlResource(uri.toString()),
                            CarouselItem.MediaResource.ResResource(R.drawable.pcl_bg_default_place_holder), true
                        )
                    )
                )
            }
            fallbackContentView.value?.visibility = View.VISIBLE
        }
        
        // Both options call selectOption with animate false, so tapping the option already chosen
        // still repaints it.
        buyButtonView.value?.setDebouncedClickListener { onBuyClick() }
        getYearlyOptionView()?.setDebouncedClickListener { selectOption(it, false) }
        getMonthlyOptionView()?.setDebouncedClickListener { selectOption(it, false) }
        
        // When checked, the switch shows the yearly price text and the savings view, then
        // reselects the monthly option view, or the yearly one if the monthly view is absent, so
        // that backgrounds and labels are rebuilt with the flag set.
        yearlySwitchView.value?.setOnCheckedChangeListener(object : BaseView.CheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                isYearlySelected = checked
                if (checked) {
                    priceTextView.value?.text = yearlyPriceText
                    savingsView.value?.visibility = View.VISIBLE
                    getMonthlyOptionView()?.let { selectOption(it, false) } ?: run {
                        getYearlyOptionView()?.let { selectOption(it, false) }
                    }
                } else {
                    // optionTwoView is selected only after the non-yearly branch of selectOption,
                    // so the monthly price text comes back only when that option is current.
                    if (optionTwoView.value?.isSelected == true) {
                        priceTextView.value?.text = monthlyPriceText
                    }
                    updatePriceLabels()
                    // INVISIBLE rather than GONE keeps the space of the savings view in the
                    // layout, so the views around it do not shift.
                    savingsView.value?.visibility = View.INVISIBLE
                }
            }
        })
        
        // On small or short screens the offset task is posted to the option view's message queue,
        // so it runs after the current pass. It gets a fresh two-element array to hold the
        // location.
        if (ScreenUtils.isSmallScreen(this) || ScreenUtils.hasShortAspectRatio(this)) {
            getYearlyOptionView()?.let { optionView ->
                findViewById<View>(R.id.iapaaa)?.let { target ->
                    val location = IntArray(2)
                    optionView.post(ViewOffsetTask(optionView, location, target))
                }
            }
        }
        
        findViewById<View>(R.id.top2)?.postWithIndex(resources.getDimensionPixelSize(R.dimen.pcl_height_84dp))
        findViewById<View>(R.id.scrollView2)?.postWithIndex(resources.getDimensionPixelSize(R.dimen.pcl_vertical_margin_160dp))
        
        // Small screens use 12dp sizes and swap the online row for the no-ad row. Other screens
        // use 15dp and 10dp sizes. The !! calls throw if the layout lacks either row.
        if (ScreenUtils.isSmallScreen(this)) {
            setAutoSizeText(findViewById(R.id.textView21), resources.getDimensionPixelSize(R.dimen.pcl_margin_12dp))
            setAutoSizeText(findViewById(R.id.id_tips), resources.getDimensionPixelSize(R.dimen.pcl_margin_12dp))
            findViewById<TextView>(R.id.id_vg2_hint).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.pcl_margin_12dp).toFloat()
            )
            findViewById<AppCompatTextView>(R.id.visible_online)!!.run {
                visibility = View.GONE
            }
            findViewById<AppCompatTextView>(R.id.layout_no_ad)!!.run {
                visibility = View.VISIBLE
                setDrawablesRtlAwareDefault(
                    ColorUtils.getDrawable(this@IapAiVideoCActivity, R.drawable.pcl_ic_y)
                )
            }
        } else {
            findViewById<AppCompatTextView>(R.id.visible_online)!!.setDrawablesRtlAwareDefault(
                ColorUtils.getDrawable(this@IapAiVideoCActivity, R.drawable.pcl_ic_y)
            )
            setAutoSizeText(findViewById(R.id.textView21), resources.getDimensionPixelSize(R.dimen.pcl_padding_15dp))
            setAutoSizeText(findViewById(R.id.id_tips), resources.getDimensionPixelSize(R.dimen.pcl_padding_15dp))
            findViewById<TextView>(R.id.id_vg2_hint).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.pcl_padding_10dp).toFloat()
            )
        }
    }
    
    /**
     * Sets the given pixel size, then lets the text shrink from that size down to the 14dp
     * dimension, both turned into sp, on a single line. With scaledDensity 3, 45 px gives a
     * maximum of 15 sp and 42 px a minimum of 14 sp. Any failure is printed and logged, never
     * rethrown.
     */
    fun setAutoSizeText(textView: AppCompatTextView, px: Int) {
        runCatching {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
            val minSp = resources.getDimensionPixelSize(R.dimen.pcl_margin_14dp) / resources.displayMetrics.scaledDensity
            val maxSp = px / resources.displayMetrics.scaledDensity
            ViewTextSizer.applyAutoSize(
                textView, minSp.roundToInt(), maxSp.roundToInt(),
                TypedValue.COMPLEX_UNIT_SP
            )
            ViewTextSizer.applyMaxLines(textView, 1)
        }.onFailure { it.printStackTrace() }.onFailure { LogUtil.logError("iapf4t", it) }
    }

    override fun supportsAdShown() = false

    override fun getContentType() = "video"

    /**
     * Event names combine fixed prefixes with the placement, the guide variant when guides are on
     * (A, B, or N for any other value), the guide origin (1 guide, 2 videopop, otherwise skipped)
     * and the plan type.
     */
    override fun logShowEvents() {
        setPageType(pageType)
        logNShowDefault()
        AnalyticsLogger.logVideo("a_video_iap_show_all")
        AnalyticsLogger.logVideo("a_video_iap_show_normal")
        AnalyticsLogger.logVideo("a_video_iap_show_$placement")
        val config = RemoteConfig.instance
        if (config.isGuideEnabled()) {
            AnalyticsLogger.logVideo("a_video_iap_show_${
                when (config.getGuideVariant()) {
                    "A" -> "guideA"
                    "B" -> "guideB"
                    else -> "guideN"
                }
            }")
        }
        when (guideType) {
            1 -> "guide"
            2 -> "videopop"
            else -> null
        }?.let { AnalyticsLogger.logVideo("a_video_iap_show_$it") }
        AnalyticsLogger.logVideo("a_video_iap_show_${config.getPlanType()}")
    }

    /**
     * The plan key is the month key when the selected view is not the one getMonthlyOptionView
     * returns. Otherwise it is the 40-off year key or the plain year key, depending on
     * isYearlySelected.
     */
    override fun logBuyEvents() {
        val planType = when {
            selectedOptionView != getMonthlyOptionView() -> EventKeys.monthPlanKey()
            isYearlySelected -> EventKeys.year40OffKey()
            else -> EventKeys.yearKey()
        }
        logNBuy(planType)
        AnalyticsLogger.logVideo("a_video_iap_buy_all")
        AnalyticsLogger.logVideo("a_video_iap_buy_normal_all")
        AnalyticsLogger.logVideo("a_video_iap_buy_normal_$planType")
        AnalyticsLogger.logVideo("a_video_iap_buy_$placement")
        val config = RemoteConfig.instance
        if (config.isGuideEnabled()) {
            val variant = when (config.getGuideVariant()) {
                "A" -> "guideA"
                "B" -> "guideB"
                else -> "guideN"
            }
            AnalyticsLogger.logVideo("a_video_iap_buy_${variant}_$planType")
            AnalyticsLogger.logVideo("a_video_iap_buy_${variant}_all")
        }
        when (guideType) {
            1 -> "guide"
            2 -> "videopop"
            else -> null
        }?.let {
            AnalyticsLogger.logVideo("a_video_iap_buy_${it}_$planType")
            AnalyticsLogger.logVideo("a_video_iap_buy_${it}_all")
        }
        // The banner flag is set before the base class logs its own buy events.
        PhotoPrefRepository.getInstance(this).setBannerNavigated(true)
        super.logBuyEvents()
    }

    /**
     * Returns early only when the same view is chosen again with animate true; every call in this
     * class passes false. The yearly branch shows monthlyPriceDetailText. The other branch shows
     * the yearly or monthly price text according to the switch. Both branches then refresh the
     * detail and info labels.
     */
    fun selectOption(optionView: View, animate: Boolean) {
        if (optionView == selectedOptionView && animate) {
            return
        }
        
        val isYearly = optionView == getYearlyOptionView()
        if (isYearly) {
            getYearlyOptionView()?.background = optionSelectedBackground
            getMonthlyOptionView()?.background = selectedBackground
            optionOneView.value?.isSelected = true
            optionTwoView.value?.isSelected = false
            priceTextView.value?.text = monthlyPriceDetailText
            updatePriceLabels()
        } else {
            getMonthlyOptionView()?.background = optionUnselectedBackground
            getYearlyOptionView()?.background = selectedBackground
            optionOneView.value?.isSelected = false
            optionTwoView.value?.isSelected = true
            priceTextView.value?.text = if (isYearlySelected) yearlyPriceText else monthlyPriceText
            updatePriceLabels()
        }
        selectedOptionView = optionView
    }

    /**
     * Chooses the guide texts and the info string from isYearlySelected alone, whichever option is
     * selected.
     */
    fun updatePriceLabels() {
        priceDetailView.value?.text = if (isYearlySelected) guideYearlyPriceText else guidePriceText
        infoView.value?.text = if(isYearlySelected){
            getString(R.string.pcl_trial_no_payment_required)
        }else {
            getString(R.string.pcl_pay_for_year_plan_premium_features)
        }
    }

    /**
     * The task first runs at once and then every 1000 ms on the Timer's own thread, not on the
     * main thread.
     */
    fun startTimer() {
        // A previous countdown would otherwise keep running unreferenced
        timer?.cancel()
        timer = Timer().apply {
            schedule(IapAiVideoCCountdownTask(this@IapAiVideoCActivity), 0L, 1000L)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each startTimer call cancels the previous timer, so only one countdown remains after
        // resume.
        startTimer()
        player?.playWhenReady = true
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        // Playback only pauses here; the player keeps its media so that onResume can continue it.
        player?.playWhenReady = false
        timer?.cancel()
        timer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.run { stop(); release() }
        player = null
        timer?.cancel()
        timer = null
    }

    /**
     * Both tags must be present; otherwise the end index goes negative and the input comes back
     * unchanged, tags and all. A TypefaceSpan built from a Typeface needs API 28, so older
     * devices, or a missing font, get a plain bold style. A 1.16 text scale covers the same range.
     * If setting a span fails, the failure is logged and the text is returned with whatever spans
     * were already set.
     */
    fun formatBoldText(input: String): SpannableString {
        val start = input.indexOf("<b>")
        val end = input.indexOf("</b>") - 3
        return if (start >= 0 && end >= 0) {
            val plain = input.replace("<b>", "").replace("</b>", "")
            SpannableString(plain).apply {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        FontResources.getFont(this@IapAiVideoCActivity, R.font.roboto_semi_bold)?.let {
                            setSpan(
                                TypefaceSpan(it), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        } ?: setSpan(
                            StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    setSpan(
                        TextScaleSpan(1.16f), start, end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                } catch (e: Exception) {
                    LogUtil.logError("ifastfb", e)
                }
            }
        } else {
            SpannableString(input)
        }
    }

    /**
     * Tag 0 makes the range bold, with the semibold font when it is available, and any other tag
     * strikes it through. An out-of-range start or end makes setSpan throw, which is logged, and
     * the text comes back without that span.
     */
    fun createSpannable(
        plainText: String, tag: Int, start: Int, end: Int
    ): SpannableString {
        val spannable = SpannableString(plainText)
        when (tag) {
            0 -> {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        FontResources.getFont(this, R.font.roboto_semi_bold)?.let {
                            spannable.setSpan(
                                TypefaceSpan(it), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        } ?: spannable.setSpan(
                            StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } else {
                        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                } catch (e: Exception) {
                    LogUtil.logError("ifastfb1", e)
                }
            }
            else -> {
                try {
                    spannable.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                } catch (e: Exception) {
                    LogUtil.logError("ifastfb2", e)
                }
            }
        }
        return spannable
    }

    /**
     * On the first pass with tags, a price inside the bold range replaces only its own
     * placeholder. The other placeholder is filled on the next pass by the else branch. If neither
     * placeholder lies inside the bold range, the tag-free text is only bolded, and its
     * placeholders are filled on the next pass.
     */
    fun applySpansRecursive(
        depth: Int, spannable: SpannableString, price1: String, price2: String
    ): SpannableString {
        if (depth > 1) {
            return spannable
        }
        
        // On a later pass the tags are already stripped, so both bold indices are negative and
        // neither placeholder can match a bold range. Any placeholder still left is then filled in
        // without a new span.
        val current = runCatching {
            val template = spannable.toString()
            val boldStart = template.indexOf("<b>")
            val boldEnd = template.indexOf("</b>") - 3
            val plain = template.replace("<b>", "").replace("</b>", "")
            val index1 = plain.indexOf("%1\$s")
            val index2 = plain.indexOf("%2\$s")
            
            val result = when {
                index1 in boldStart..boldEnd -> createSpannable(
                    plain.replace("%1\$s", price1), 0,
                    boldStart, boldEnd - (4 - price1.length)
                )
                index2 in boldStart..boldEnd -> createSpannable(
                    plain.replace("%2\$s", price2), 1,
                    boldStart, boldEnd - (4 - price2.length)
                )
                else -> if (boldStart < 0) SpannableString(
                    plain.replace("%1\$s", price1).replace("%2\$s", price2)
                ) else createSpannable(plain, 0, boldStart, boldEnd)
            }
            // Carries spans from the previous text over to the new one, so those set on an earlier
            // pass survive the rebuild.
            copySpans(spannable, result)
            result
        }.getOrElse {
            LogUtil.logError("ifastfb3", it)
            spannable
        }
        
        return applySpansRecursive(depth + 1, current, price1, price2)
    }

    fun getYearlyOptionView() = yearlyOptionView.value

    fun getMonthlyOptionView() = monthlyOptionView.value

    /**
     * Logs only this page's restore event; the base implementation is not called.
     */
    override fun logRestoreEvent() {
        AnalyticsLogger.logEvent("a_iap_N_restore", "iap", "a_iap_N_restore")
    }
    
    companion object {
        /** Read by callers before touching the screen, so its class is set up first. */
        const val DEFAULT_PLAN_TYPE = 0

        /**
         * For each span in the source, takes the text it covers and finds the first occurrence of
         * that text in the target, then sets the same span object there with the same flags. Text
         * that is not found drops the span. An empty covered text matches at index 0.
         */
        @JvmStatic
        fun copySpans(source: SpannableString, target: SpannableString) {
            for (span in source.getSpans(0, source.length,  Any::class.java)) {
                val spanStr = source.toString().substring(
                    source.getSpanStart(span),
                    source.getSpanEnd(span)
                )
                val targetIndex = target.indexOf(spanStr)
                if (targetIndex != -1) {
                    target.setSpan(
                        span, targetIndex,
                        targetIndex + spanStr.length,
                        source.getSpanFlags(span)
                    )
                }
            }
        }
    }
}
