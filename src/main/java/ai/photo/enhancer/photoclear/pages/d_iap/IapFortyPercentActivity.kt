package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.ActivityScope
import ai.photo.enhancer.photoclear.AnimationRunnable
import ai.photo.enhancer.photoclear.AppFlags
import app.iap.IapRepo as BillingHelper
import ai.photo.enhancer.photoclear.ClickBinder
import app.text2.CustomTypefaceSpan
import ai.photo.enhancer.photoclear.DelayedTask
import app.analytics.EventLogger
import ai.photo.enhancer.photoclear.EventReporter
import fonts.FontResources as FontLoader
import android.text.style.AbsoluteSizeSpan as FontSizeSpan
import ai.photo.enhancer.photoclear.IapNavigator
import ai.photo.enhancer.photoclear.PageCountDownTimer
import ai.photo.enhancer.photoclear.PostRunnable
import ai.photo.enhancer.photoclear.PriceFormatter
import ai.photo.enhancer.photoclear.ProductIds
import ai.photo.enhancer.photoclear.R
import app.media2.SpotFloatAnimator2 as SpotFloatController
import ai.photo.enhancer.photoclear.StatEventUtils
import app.request.StringDecoder as StringCipher
import ai.photo.enhancer.photoclear.TagPrefixProvider
import ai.photo.enhancer.photoclear.pages.d_iap.guide.IapAHalfOffGuideActivity
import ai.photo.enhancer.photoclear.toSourceParams
import ai.photo.enhancer.photoclear.view.SpotFloatView2

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView

import java.util.Locale

/**
 * 40%折扣 Activity（全屏展示）
 * 显示40%限时优惠，带3分钟倒计时，包含产品价格信息
 */
class IapFortyPercentActivity : BaseIapActivity() {

    private val clockMinView: AppCompatTextView? by bindView(R.id.tv_clock_min)
    private val clockSecView: AppCompatTextView? by bindView(R.id.tv_clock_sec)
    private val clockCsView: AppCompatTextView? by bindView(R.id.tv_clock_cs)
    private val clockLayout: View? by bindView(R.id.cl_clock)
    private val rightLayout: View? by bindView(R.id.ll_right)
    private val giftAnimation: LottieAnimationView? by bindView(R.id.lottie_gift)
    private val spotFloatView: SpotFloatView2? by bindView(R.id.spot_float_view)
    private val spotFloatController = SpotFloatController()

    private val durationMillis = 180000L
    private var countDownTimer: CountDownTimer? = null
    private var startElapsedTime = 0L

    companion object {
        val STATE_START_TIME_KEY = StringCipher.decode("", "")
    }

    override fun getContentView(): View? = null

    override fun getLeftTextView(): AppCompatTextView? = null

    override fun getRightTextView(): AppCompatTextView? = null

    override fun getLottieView(): LottieAnimationView? = null

    override fun initData() {
        super.initData()
        // 首次进入时记录倒计时起点
        if (startElapsedTime == 0L) {
            startElapsedTime = SystemClock.elapsedRealtime()
        }
    }

    override fun setupViews() {
        super.setupViews()

        val clTimes = findViewById<View>(R.id.cl_times)
        val spaceBtnTop = findViewById<View>(R.id.space_btn_top)
        clTimes.postDelayed(DelayedTask(clTimes, spaceBtnTop, this, 1), 200L)

        val priceTemplate = resources.getString(R.string.iap_price_per_year_format)
        val yearlyIndex = priceTemplate.indexOf(StringCipher.decode("", ""))
        if (yearlyIndex != -1) {
            val originalPriceText = String.format(Locale.US, priceTemplate, getOriginalPrice())
            val tvPreviousYear = findViewById<TextView>(R.id.tv_previous_year)
            val originalPriceSpan = SpannableString(originalPriceText)
            originalPriceSpan.setSpan(StrikethroughSpan(), 0, originalPriceSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvPreviousYear.text = originalPriceSpan

            findViewById<TextView>(R.id.tv_previous_week).text = resources.getString(
                R.string.commom_add_vip_subscription,
                (ProductIds.originalProduct().let { (_, type, productId) ->
                    BillingHelper.getInstance(this)
                        .getOriginalPriceMicros(type, productId)
                }?.let { priceMicros ->
                    String.format(
                        Locale.US,
                        StringCipher.decode("", ""),
                        PriceFormatter.format(
                            this,
                            BillingHelper.getInstance(this).currency.replace(StringCipher.decode("", ""), "")
                        ),
                        priceMicros / 52.0f / 1000000
                    )
                }.orEmpty())
            )

            val tvYearlyPrice = findViewById<TextView>(R.id.tv_yearly_price)
            val discountedPrice = getDiscountPrice()
            val yearPriceEndIndex = discountedPrice.length + yearlyIndex
            val formattedYearText = String.format(Locale.US, priceTemplate, discountedPrice)
            val yearPriceSpannable = SpannableStringBuilder(formattedYearText)
            if (yearlyIndex != 0) {
                yearPriceSpannable.setSpan(
                    FontSizeSpan((tvYearlyPrice.textSize / 2f).toInt()),
                    0,
                    yearlyIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            if (yearPriceEndIndex != yearPriceSpannable.length) {
                yearPriceSpannable.setSpan(
                    FontSizeSpan((tvYearlyPrice.textSize / 2f).toInt()),
                    yearPriceEndIndex,
                    yearPriceSpannable.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            tvYearlyPrice.text = yearPriceSpannable

            findViewById<TextView>(R.id.tv_week_price).text = String.format(
                Locale.US,
                resources.getString(R.string.iap_product_info_price_format),
                (ProductIds.yearly().let { (_, type, productId) ->
                    BillingHelper.getInstance(this)
                        .getYearlyPriceMicros(type, productId)
                }?.let { priceMicros ->
                    String.format(
                        Locale.US,
                        StringCipher.decode("", ""),
                        PriceFormatter.format(
                            this,
                            BillingHelper.getInstance(this).currency.replace(StringCipher.decode("", ""), "")
                        ),
                        priceMicros / 52.0f / 1000000
                    )
                }.orEmpty())
            )

            val tvBottomDesc = findViewById<TextView>(R.id.tv_bottom_desc)
            val bottomDescTemplate = resources.getString(R.string.iap_b_bottom_desc_format)
            val firstPlaceholderPos2 = bottomDescTemplate.indexOf(StringCipher.decode("", ""))
            val secondPlaceholderPos2 = bottomDescTemplate.indexOf(StringCipher.decode("", ""))
            val fullDescSpannable = SpannableStringBuilder()
            if (firstPlaceholderPos2 != -1 && secondPlaceholderPos2 != -1) {
                var beforeText = bottomDescTemplate.substring(0, firstPlaceholderPos2)
                val discountTemplate = bottomDescTemplate.substring(firstPlaceholderPos2 + 3, secondPlaceholderPos2)
                var afterText = bottomDescTemplate.substring(secondPlaceholderPos2 + 4)
                if (beforeText.contains(StringCipher.decode("", ""))) {
                    beforeText = String.format(beforeText, PriceFormatter.format(this, getOriginalPrice()))
                }
                fullDescSpannable.append(beforeText)
                val discountSpan = SpannableString(String.format(discountTemplate, getDiscountPrice()))
                discountSpan.setSpan(
                    CustomTypefaceSpan(FontLoader.load(R.font.poppins_bold, this)),
                    0,
                    discountSpan.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                fullDescSpannable.append(discountSpan)
                if (afterText.contains(StringCipher.decode("", ""))) {
                    afterText = String.format(afterText, "", PriceFormatter.format(this, getOriginalPrice()))
                }
                fullDescSpannable.append(afterText)
            }
            tvBottomDesc.text = fullDescSpannable

            findViewById<TextView>(R.id.tv_right_mark).text = resources.getString(
                R.string.rate_sale,
                PriceFormatter.format(this, StringCipher.decode("", ""))
            )
        }

        ClickBinder.bindClick(this, R.id.btn_get_it_now) {
            val logPrefix = "a_iap_back_vip"

            val suffix = getLogSuffix()
            val failType = getFailType()
            val eventName = "${logPrefix}${suffix}$failType"
            val isDebug = AppFlags.isDebug
            EventLogger.log(
                eventKey = "iap_back",
                eventName = eventName,
                isDebug = isDebug
            )
            EventLogger.log(
                eventKey = "iap",
                eventName = StringCipher.decode("", ""),
                isDebug = AppFlags.isDebug
            )
            val manager = BillingHelper.getInstance(this)
            manager.debugMode = AppFlags.isDebug
            manager.resetParams()
            manager.params.apply {
                add(StringCipher.decode("", ""))
                add(StringCipher.decode("", ""))
                add(StringCipher.decode("", ""))
                add(StringCipher.decode("", ""))
                add(StringCipher.decode("", ""))
                add(StringCipher.decode("", ""))
                if (ProductIds.isTaggingEnabled()) {
                    if (ProductIds.isPrimaryGroup()) {
                        EventReporter.addDecodedTags("BHIdVBFuInc1eTxhKjQw", "v7trNGi4", this, "BnIfVAthKmw=", "V2biSOqX")
                    } else {
                        StatEventUtils.addGroupTags(TagPrefixProvider.getInstance().getPrefix(), "_year40", this, "_all")
                    }
                }
            }
            setPurchaseTag(StringCipher.decode("", ""))
            val (_, productType, productId) = ProductIds.yearly()
            BillingHelper.getInstance(this).purchase(this, productType, productId, getEntrySource().toSourceParams())
        }
        ClickBinder.bindClick(this, R.id.iv_close) {
            closePageAsync(true)
        }
        spotFloatView?.let { spotFloatController.attach(it) }
        giftAnimation?.let { animationView ->
            clockLayout?.let { clockView ->
                rightLayout?.let { rightView ->
                    val containerView = findViewById<View>(R.id.fl_lottie_container)
                    rightView.post(AnimationRunnable(rightView, clockView, animationView, containerView))
                }
            }
        }
        val tvDesc = findViewById<View>(R.id.tv_desc)
        tvDesc.isSelected = true
        tvDesc.requestFocus()
        val spaceTop = findViewById<View>(R.id.space_price_top)
        spaceTop.post(PostRunnable(1, this, spaceTop))
    }

    override fun onPriceLoaded() {
    }

    fun getLogSuffix(): String {
        return if (getEntryType() == 9) StringCipher.decode("", "") else ""
    }

    override fun logBackShown() {
        val logPrefix = "a_iap_back_show"
        val suffix = getLogSuffix()
        val failType = getFailType()
        val eventName = "${logPrefix}${suffix}$failType"
        val isDebug = AppFlags.isDebug
        EventLogger.log(
            eventKey = "iap_back",
            eventName = eventName,
            isDebug = isDebug
        )
        EventLogger.log(
            eventKey = "iap",
            eventName = StringCipher.decode("", ""),
            isDebug = AppFlags.isDebug
        )
        BaseIapActivity.notifyBackPageShown()
    }

    fun getDiscountPrice(): String {
        val (_, productType, productId) = ProductIds.yearly()
        return BillingHelper.getInstance(this).getFormattedYearlyPrice(productType, productId)
    }

    fun getOriginalPrice(): String {
        val (_, productType, productId) = ProductIds.originalProduct()
        return BillingHelper.getInstance(this).getFormattedPrice(productType, productId)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_iap_forty_percent
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(STATE_START_TIME_KEY)) {
            startElapsedTime = savedInstanceState.getLong(STATE_START_TIME_KEY)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(STATE_START_TIME_KEY, startElapsedTime)
    }

    fun closePageAsync(showGuide: Boolean) {
        ActivityScope.from(this).launchWhenActive {
            closeAndNavigate(showGuide)
        }
    }

    fun closeAndNavigate(showGuide: Boolean) {
        countDownTimer?.cancel()
        countDownTimer = null
        if (showGuide) {
            finish()
            IapAHalfOffGuideActivity.start(this, getEntryType())
        } else {
            finish()
            IapNavigator.start(
                this,
                isFromNewUserGuide = getEntryType() == 9
            )
        }
    }

    override fun onAutoClose() {
        super.onAutoClose()
        closePageAsync(true)
    }

    override fun onPurchaseResult(produceId: String, message: String?) {
        super.onPurchaseResult(produceId, message)
        closePageAsync(false)
    }

    override fun onBackPressed() {
        closeAndNavigate(true)
    }

    override fun onDismissed() {
        closeAndNavigate(true)
    }

    override fun isDialogStyle(): Boolean = false

    override fun isImmersive(): Boolean = true

    override fun isTransparent(): Boolean = false

    public override fun finish() {
        super.finish()
        val logPrefix = "a_iap_back_close"
        val suffix = getLogSuffix()
        val failType = getFailType()
        EventLogger.log(
            eventKey = "iap_back",
            eventName = "${logPrefix}${suffix}$failType",
            isDebug = AppFlags.isDebug
        )
    }

    override fun onResume() {
        super.onResume()
        spotFloatController.start()
        val elapsed = SystemClock.elapsedRealtime() - startElapsedTime
        val remaining = durationMillis - elapsed
        if (remaining <= 0) {
            closePageAsync(true)
            clockMinView?.let { view ->
                val timeText = String.format(Locale.US, StringCipher.decode("", ""), 0)
                view.text = timeText
            }
            clockSecView?.let { view ->
                val timeText = String.format(Locale.US, StringCipher.decode("", ""), 0)
                view.text = timeText
            }
            clockCsView?.let { view ->
                val timeText = String.format(Locale.US, StringCipher.decode("", ""), 0)
                view.text = timeText
            }
            countDownTimer?.cancel()
            countDownTimer = null
        }
        if (remaining > 0) {
            countDownTimer = PageCountDownTimer(remaining, this).apply { start() }
        }
    }

    override fun onPause() {
        super.onPause()
        spotFloatController.stop()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
