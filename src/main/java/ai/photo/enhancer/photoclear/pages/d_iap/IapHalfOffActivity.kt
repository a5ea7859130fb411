/*
 * Shows a half-price yearly offer page and fills its pricing line and 24-hour countdown at
 * runtime. applyEdgeToEdge sets the title and builds the body from a string with one <b>…</b>
 * section through appendHighlightedText. It also wires the analysis button and queues a layout
 * runnable. The countdown start time lives in targetMillis: initView sets it when unset, the
 * instance-state callbacks carry it across recreation, and each onResume starts a new
 * HalfOffCountdownTimer for the time left, which onPause and onDestroy cancel. The hooks for
 * animation, labels and close view return null, and those for footer, close confirmation and back
 * return false.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.analytics.EventLogger
import app.analytics.params.DefaultEventParams
import app.device.ScreenUtils
import app.ext.localize
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.callbacks.DrawableCenteredSpan
import app.iap.callbacks.HalfOffCountdownTimer
import app.iap.callbacks.LayoutPositionRunnable
import app.photo.actions.BranchingActionTask
import app.util.StringUtils
import com.airbnb.lottie.LottieAnimationView
import java.util.Locale

open class IapHalfOffActivity : IapActivity() {
    companion object {
        /** The layout flag the position runnable starts from (none set). */
        const val DEFAULT_FLAG = 0
    }


    val hourTextView by viewById<AppCompatTextView>(R.id.countdownHourTextView)
    val minuteTextView by viewById<AppCompatTextView>(R.id.countdownMinuteTextView)
    val secondTextView by viewById<AppCompatTextView>(R.id.countdownSecondTextView)

    /**
     * Holds the time the countdown started, not its end: the deadline is this value plus
     * COUNTDOWN_DURATION, and 0 means not set yet.
     */
    private var targetMillis: Long = 0

    private var countDownTimer: HalfOffCountdownTimer? = null

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private val COUNTDOWN_DURATION = 24L * 60 * 60 * 1000
    private val KEY_TARGET_TIME = "key_target_time"

    override fun getLayoutId(): Int {
        return R.layout.layout_iap_half
    }

    override fun initView() {
        super.initView()

        // Only a fresh page starts counting from now. A start time restored by
        // onRestoreInstanceState replaces this value, and that callback runs before onResume reads
        // it.
        if (targetMillis == 0L) {
            targetMillis = System.currentTimeMillis()
        }
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        // "50%" goes through localize before it fills the title's placeholder.
        findViewById<TextView>(R.id.headTitleTextView).text =
            resources.getString(R.string.half_off_title, localize("50%"))

        // Any exception while building the body, such as a </b> placed before <b> making substring
        // throw, is printed and leaves the body with its layout text.
        runCatching {
            val content = findViewById<TextView>(R.id.bodyTextView)

            val originalText = resources.getString(R.string.half_off_pricing)

            val stringBuilder = SpannableStringBuilder()
            appendHighlightedText(stringBuilder, originalText)

            content.text = stringBuilder
        }.onFailure { it.printStackTrace() }

        setDebouncedClick(R.id.analysisButton, BranchingActionTask(this, 1))

        val targetView = findViewById<View>(R.id.re_f2_2_2)

        val nav = findViewById<View>(R.id.navContainer)
        val footer = findViewById<View>(R.id.footerView)

        val minLayoutHeight = resources.getDimensionPixelSize(R.dimen.re_half_minlayout)

        val takeupSpace = resources.getDimensionPixelSize(R.dimen.dp17)

        val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.dp47)

        val screenWidth = ScreenUtils.getScreenWidthPx(this@IapHalfOffActivity)

        // Posted, so it runs on the main thread after this setup returns. It gets the footer, the
        // nav container, two dimension sizes and the usable width, which is screen width minus the
        // horizontal padding (for example 1080 − 140 = 940 px).
        targetView.post(
            LayoutPositionRunnable(
                footer,
                nav,
                minLayoutHeight,
                takeupSpace,
                screenWidth - paddingHorizontal,
                targetView
            )
        )
    }

    override fun getAnimationView(): LottieAnimationView? {
        return null
    }

    override fun getPrimaryTextView(): AppCompatTextView? {
        return null
    }

    override fun getSecondaryTextView(): AppCompatTextView? {
        return null
    }

    override fun isFooterEnabled(): Boolean {
        return false
    }

    override fun getCloseView(): View? {
        return null
    }

    override fun isCloseConfirmEnabled(): Boolean {
        return false
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun logShowEvent() {
        logShow(getOriginName())

        // Besides the base show log, a second "iap" event is sent under an id built from
        // "a_iap_half_show" and the origin name.
        val eventName = StringUtils.buildItemId(
            "a_iap_half_show",
            this.getOriginName(),
            "log",
            "iap",
            "contentType"
        )
        EventLogger.log("iap", eventName, DefaultEventParams)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the base back handling, a close event id is built the same way as the show event
        // and logged.
        val eventName = StringUtils.buildItemId(
            "a_iap_half_close",
            this.getOriginName(),
            "log",
            "iap",
            "contentType"
        )
        EventLogger.log("iap", eventName, DefaultEventParams)
    }

    private fun appendHighlightedText(
        stringBuilder: SpannableStringBuilder,
        fullText: String
    ) {
        // Only the first <b> and the first </b> are used.
        val startTagIndex = fullText.indexOf("<b>")
        val endTagIndex = fullText.indexOf("</b>")

        // With either tag missing nothing is appended, so the caller sets an empty body.
        if (startTagIndex == -1 || endTagIndex == -1) {

            return
        }

        val prefix = fullText.substring(0, startTagIndex)
        val highlightedSegment = fullText.substring(startTagIndex + "<b>".length, endTagIndex)
        val suffix = fullText.substring(endTagIndex + "</b>".length)

        // Only the positional %2$s slot takes a price here, the localized yearly base price, while
        // the first argument is unused filler. For example, "Was %2$s, now " becomes "Was $59.99,
        // now ".
        val formattedPrefix = if (prefix.contains("%2\$s")) {
            val basePrice = SubscriptionHelper.yearlyBaseProduct()
            prefix.format(
                "",
                localize(IapRepo.getInstance(this).getFormattedPrice(basePrice.first, basePrice.second))
            )
        } else {
            prefix
        }
        stringBuilder.append(formattedPrefix)

        val discountPrice = SubscriptionHelper.yearlyDiscountProduct()
        // The lowest offer price of the yearly discount product fills the segment's first slot. A
        // segment without a specifier comes back unchanged.
        val formattedHighlight = highlightedSegment.format(
            IapRepo.getInstance(this).getLowestOfferPrice(discountPrice.first, discountPrice.second)
        )
        val spannable = SpannableString(formattedHighlight)
        val font = ResourcesCompat.getFont(this, R.font.jost_medium_500)

        // The span covers the whole formatted segment, so only the discounted price carries
        // DrawableCenteredSpan with the medium font.
        spannable.setSpan(
            DrawableCenteredSpan(font),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        stringBuilder.append(spannable)

        // Handled the same way as the prefix, so the base price may sit before or after the
        // highlighted offer.
        val formattedSuffix = if (suffix.contains("%2\$s")) {
            val basePrice = SubscriptionHelper.yearlyBaseProduct()
            suffix.format(
                "",
                localize(IapRepo.getInstance(this).getFormattedPrice(basePrice.first, basePrice.second))
            )
        } else {
            suffix
        }
        stringBuilder.append(formattedSuffix)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The start time is replaced only when one was saved; otherwise the initView value stays.
        if (savedInstanceState.containsKey(KEY_TARGET_TIME)) {
            targetMillis = savedInstanceState.getLong(KEY_TARGET_TIME)
        }
    }

    override fun onResume() {
        super.onResume()

        // Example: a start 23 h ago leaves 3,600,000 ms and a one-hour timer. A start 25 h ago
        // gives −3,600,000, so the digits are reset instead. A targetMillis of 0 also resets,
        // since elapsed is then the whole epoch time.
        val elapsed = System.currentTimeMillis() - targetMillis
        val remaining = COUNTDOWN_DURATION - elapsed

        if (remaining <= 0) {
            resetCountdown()
        }

        // A new timer is made on each resume. onPause has already cancelled and dropped the
        // previous one, so only one is live at a time.
        if (remaining > 0) {
            countDownTimer = HalfOffCountdownTimer(remaining, this).apply { start() }
        }
    }

    fun resetCountdown() {
        // Locale.US keeps the zeros in ASCII digits whatever the device locale.
        hourTextView?.text = String.format(Locale.US, "%02d", 0)
        minuteTextView?.text = String.format(Locale.US, "%02d", 0)
        secondTextView?.text = String.format(Locale.US, "%02d", 0)
        countDownTimer?.cancel()

        // Cleared so later cancels do not touch an old timer and the next onResume creates a fresh
        // one.
        countDownTimer = null
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()

        countDownTimer = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the start time rather than the time left means the countdown keeps running, by
        // wall clock, while the page is away.
        outState.putLong(KEY_TARGET_TIME, targetMillis)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()

        countDownTimer = null
    }
}
