/*
 * Shows a subscription offer screen on top of IapActivity. setupPriceViews fills the yearly price
 * label and a savings line from store prices, or from catalog defaults when a store value is
 * missing, then strikes through the part of the savings text wrapped in <b> tags. It also starts a
 * one-hour OfferCountDownTimer, kept in countDownTimer so a later call or onDestroy can cancel it,
 * and wires the bottom bar and close button. Show and close analytics events are named from the
 * new/old user tag and the exit flag, and Launcher starts the screen for a result.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RIapResult
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.iap.ProductCatalog as DefaultPrices
import app.iap.IapRepo as PriceStore
import clickactions.ActivityClickAction
import clicklisteners.ActivityClickListener
import com.airbnb.lottie.LottieAnimationView
import app.helper.SubscriptionHelper as IapConfig
import app.avatar.repo.AnalyticsLogger as AnalyticsParams
import initializers.ActivityStateProvider
import lazyutil.LazyHelper
import logging.ErrorLogger
import numberformat.PriceFormatter
import offerviews.HeaderLayoutListener
import offerviews.HeaderTextRunnable
import offerviews.OfferCountDownTimer
import app.prefs.PhotoPrefRepository as AppPrefs
import app.ext.localize
import providers.ActivityValueProvider

open class IapResultActivity : IapActivity() {
    val headerView: Lazy<AppCompatTextView?> = lazyView(R.id.tv_offer_header)
    val actionView: Lazy<View?> = lazyView(R.id.tv_action)
    val secondaryView: Lazy<View?> = lazyView(R.id.tv_secondary_action)
    val priceView: Lazy<AppCompatTextView?> = lazyView(R.id.tv_price)
    val originalPriceView: Lazy<AppCompatTextView?> = lazyView(R.id.tv_original_price)
    /**
     * logShowEvents reads this as a Boolean to choose between the exit2 and stay event names.
     */
    val exitFlag: Lazy<Any?> = LazyHelper.create(ActivityValueProvider(this, 7))
    val autoCloseFlag: Lazy<Any?> = LazyHelper.create(ActivityStateProvider(this, 3))
    /**
     * One hour in milliseconds (60 × 60 × 1000), the length given to each new OfferCountDownTimer.
     */
    val countdownMillis = 3_600_000L
    var countDownTimer: OfferCountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_iap_result

    override fun setupPriceViews() {
        super.setupPriceViews()

        (headerView.value as? AppCompatTextView)?.let { header ->
            val spannable = SpannableString(getString(R.string.exit_offer_header))
            // Posting puts the runnable on the view's message queue, so it runs after this method
            // returns rather than inline.
            header.post(HeaderTextRunnable(header, spannable, this@IapResultActivity, this@IapResultActivity))
        }

        val yearlyOffer = IapConfig.yearlyProduct()
        val monthlyOffer = IapConfig.monthlyProduct()
        val priceStore = PriceStore

        val yearlyLocalizedPrice = priceStore.getInstance(this).getPrice(yearlyOffer.first, yearlyOffer.second)
        val yearlyMicros = priceStore.getInstance(this).getPriceMicros(yearlyOffer.first, yearlyOffer.second)
        val monthlyLocalizedPrice = priceStore.getInstance(this).getPrice(monthlyOffer.first, monthlyOffer.second)
        val monthlyMicros = priceStore.getInstance(this).getPriceMicros(monthlyOffer.first, monthlyOffer.second)
        val currencyPattern = priceStore.getInstance(this).getPriceFormat()

        val yearlyDisplayedPrice: String
        val yearlyDisplayedMicros: Long?
        val monthlyDisplayedPrice: String
        val monthlyDisplayedMicros: Long?
        val displayedCurrencyPattern: String

        // Store values are used only as a complete set: if any checked value is empty or null, all
        // five come from defaults. yearlyMicros is not checked, so a null there reaches the !!
        // below on the yearly path and ends in the catch fallback.
        if (yearlyLocalizedPrice.isNotEmpty() && monthlyLocalizedPrice.isNotEmpty() && monthlyMicros != null && currencyPattern.isNotEmpty()) {
            yearlyDisplayedPrice = yearlyLocalizedPrice
            yearlyDisplayedMicros = yearlyMicros
            monthlyDisplayedPrice = monthlyLocalizedPrice
            monthlyDisplayedMicros = monthlyMicros
            displayedCurrencyPattern = currencyPattern
        } else {
            val fallbackYearlyOffer = DefaultPrices.defaultPrice(yearlyOffer.first, yearlyOffer.second)
            yearlyDisplayedPrice = fallbackYearlyOffer
            yearlyDisplayedMicros = DefaultPrices.getPriceMicros(yearlyOffer.first, yearlyOffer.second)
            val fallbackMonthlyOffer = DefaultPrices.defaultPrice(monthlyOffer.first, monthlyOffer.second)
            monthlyDisplayedPrice = fallbackMonthlyOffer
            monthlyDisplayedMicros = DefaultPrices.getPriceMicros(monthlyOffer.first, monthlyOffer.second)
            // In the fallback, the currency pattern is fixed to a dollar sign followed by %s.
            displayedCurrencyPattern = priceStore.getInstance(this).run { "$%s" }

        }

        (priceView.value as? AppCompatTextView)?.let { yearlyPriceView ->
            yearlyPriceView.text = getString(R.string.iap_yearly_plan, localize(this, yearlyDisplayedPrice))
        }

        val monthlySavingsFormatted = try {
            // The per-month figure is yearly micros divided by 12 when both yearly flags hold,
            // otherwise 45% of monthly micros. For example, 23,990,000 yearly micros gives about
            // 1,999,167 per month, and 4,990,000 monthly micros gives 2,245,500.
            val savingsAmount = if (IapConfig.useYearlyPrice() && IapConfig.yearlyPriceReady()) {
                yearlyDisplayedMicros!!.toFloat() / 12.0f
            } else {
                monthlyDisplayedMicros!!.toFloat() * 0.45f
            }

            // Dividing by 1,000,000 turns micros into currency units (2,245,500 becomes 2.2455).
            // The amount is formatted for the first configured locale and put into the %s of the
            // pattern.
            String.format(displayedCurrencyPattern, PriceFormatter.format(savingsAmount / 1_000_000, resources.configuration.locales.get(0), null))

        } catch (th: Throwable) {
            ErrorLogger.log("irsaspt", th)
            // Any failure above, including a null micros value reaching !!, shows a fixed 2.25
            // with a dollar prefix instead.
            priceStore.getInstance(this).run { String.format("$%s", PriceFormatter.format(2.25, resources.configuration.locales.get(0), null)) }
        }

        val offerText =
            getString(R.string.exit_offer_with_savings, localize(this, monthlySavingsFormatted), localize(this, monthlyDisplayedPrice))

        // For "Save <b>$5</b> now", the start is 5 and the end is 10 − 3 = 7, which covers "$5" in
        // the cleaned "Save $5 now". Only the first tag pair sets the range, but every tag is
        // removed.
        val crossedStart = offerText.indexOf("<b>")
        // the end shifts back by the length of the removed "<b>" tag
        val crossedEnd = offerText.indexOf("</b>") - 3

        val cleanOfferText = offerText.replace("<b>", "").replace("</b>", "")

        try {
            val strikeText = SpannableString(cleanOfferText)
            // If either tag is missing, indexOf gives -1 and the range is invalid, so setSpan
            // throws. The error is then logged and the original-price text is left unchanged.
            strikeText.setSpan(StrikethroughSpan(), crossedStart, crossedEnd, 0x11)
            (originalPriceView.value as? AppCompatTextView)?.text = strikeText
        } catch (e: Throwable) {
            ErrorLogger.log("irsaspt1", e)
        }

        // Cancelling and dropping the previous timer first stops repeated calls of this method
        // from leaving an older countdown running.
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = OfferCountDownTimer(this, countdownMillis)
        countDownTimer?.start()


        BaseActivity.setDebouncedClick(this, R.id.v_bottom_bar, ActivityClickAction(this, 5))

        (getCloseButton() as? AppCompatImageView)?.setOnClickListener(ActivityClickListener(this, 1))

        (headerView.value as? AppCompatTextView)?.let { header ->
            header.viewTreeObserver.addOnGlobalLayoutListener(
                HeaderLayoutListener(header, this)
            )
        }
    }

    override fun logShowEvents() {
        // This gives names such as a_iap_offer_show_new_exit2 or a_iap_offer_show_old_stay, each
        // followed by eventSuffix(). A second event with _all in place of exit2/stay is logged on
        // every show.
        val specificLog = "a_iap_offer_show_${variantTag}_${if (exitFlag.value as Boolean) "exit2" else "stay"}${eventSuffix()}"
        Analytics.logEvent("iap", specificLog, AnalyticsParams)
        val allLog = "a_iap_offer_show_${variantTag}_all${eventSuffix()}"
        Analytics.logEvent("iap", allLog, AnalyticsParams)
    }

    override fun logCloseEvent() {
        val closeLog = "a_iap_offer_close" + eventSuffix()
        Analytics.logEvent("iap", closeLog, AnalyticsParams)
    }

    /**
     * The banner, countdown, overlay, badge, footer and animation hooks are all turned off or
     * returned as null by this screen.
     */
    override fun shouldShowBanner(): Boolean = false

    override fun shouldShowCountdown(): Boolean = false
    override fun getOverlayView(): View? = null

    /**
     * This is read again from preferences on every access, so it follows the current new-user
     * state.
     */
    val variantTag: String
        get() = if (AppPrefs.getInstance(this).isNewUser()) "new" else "old"

    override fun getBadgeView(): AppCompatTextView? = null
    override fun getFooterView(): AppCompatTextView? = null
    override fun getAnimationView(): LottieAnimationView? = null


    override fun onDestroy() {
        super.onDestroy()
        // runCatching keeps a failure while cancelling the timer from escaping onDestroy.
        runCatching {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    object Launcher {
        fun launch(
            activity: Activity,
            requestCode: Int,
            fromExitButton: Boolean
        ) {
            // The intent targets RIapResult, not this class directly.
            val intent = Intent(
                activity,
                RIapResult::class.java
            ).apply {
                // This extra carries whether the screen was opened from the exit button.
                putExtra("ekb_ife", fromExitButton)
                // This extra records the launch time from elapsedRealtime, which counts from boot
                // and does not change with wall-clock changes.
                putExtra("ekb_lt", SystemClock.elapsedRealtime())
                putExtra("e_i", 50)
            }

            // The caller gets the outcome in onActivityResult under the given requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * This finishes without calling super.onBackPressed and then logs the close event, so a back
     * press always closes this screen.
     */
    override fun onBackPressed() {
        finish()
        logCloseEvent()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
