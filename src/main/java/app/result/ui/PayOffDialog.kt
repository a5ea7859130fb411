/*
 * A bottom sheet offering half off a subscription, with text and prices chosen by mode. Mode 500
 * uses the monthly products and runs its own countdown to the next day. Mode 100 uses yearly
 * products and shows times pushed by the shared PayOffTickHelper. Other modes show yearly prices
 * without a timer. Close and back report onDismiss to the listener, the discount button reports
 * onConfirm without closing the sheet, and dismissing cancels any running countdown.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.SharedInstance as AppInitLoader
import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.media2.formatDuration
import app.media2.getFirstLaunchTime
import app.media2.millisUntilNextDay
import app.payoff.tick.PayOffTickHelper
import app.sheet.BaseBottomSheetDialog
import clock.MonotonicClock
import java.util.Locale

class PayOffDialog(
    override val activity: Activity,
    private val mode: Int,
    private val listener: PayOffListener
) : BaseBottomSheetDialog(activity) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    interface PayOffListener {
        fun onConfirm()
        fun onDismiss()
    }

    /**
     * The Unicode right-to-left mark, put before percentages and prices so they keep their place
     * in right-to-left text.
     */
    private val rtl = "\u200F"

    private var arrowIcon: AppCompatImageView? = null
    private var timerIcon: AppCompatImageView? = null
    private var timerText: AppCompatTextView? = null
    private var discountText: AppCompatTextView? = null
    private var originalPriceText: AppCompatTextView? = null
    private var progressBar: AppCompatTextView? = null
    private var discountBtn: AppCompatTextView? = null
    private var saveText: AppCompatTextView? = null
    private var countdownTimer: CountDownTimer? = null

    override fun getLayoutRes(): Int = R.layout.dialog_pay_off

    override fun setupViews() {
        // The sheet opens fully expanded and cannot be dragged or closed by tapping outside, so it
        // closes only through the close button, a back press or a direct dismiss call.
        behavior.skipCollapsed = true
        behavior.isDraggable = false
        setCanceledOnTouchOutside(false)
        AppInitLoader.getInstance()

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays in every mode
        // except 100.
        if (mode != 100) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    override fun setupListeners() {
        arrowIcon = findViewById(R.id.ic_arrow)
        timerIcon = findViewById(R.id.ic_timer)
        timerText = findViewById(R.id.tv_timer)
        discountText = findViewById(R.id.tv_discount_desc)
        originalPriceText = findViewById(R.id.tv_original_price)
        progressBar = findViewById(R.id.tv_progress)
        discountBtn = findViewById(R.id.tv_50_off)
        saveText = findViewById(R.id.tv_save)

        findViewById<View?>(R.id.iv_close)?.setOnClickListener {
            listener.onDismiss()
            dismiss()
        }

        discountBtn?.setOnClickListener {
            listener.onConfirm()
        }

        // Cancelling here stops the countdown from updating views after the dialog is gone.
        setOnDismissListener {
            countdownTimer?.cancel()
            countdownTimer = null
        }

        // 1 is View.LAYOUT_DIRECTION_RTL, so isRtl is true for right-to-left locales. It flips the
        // arrow and prefixes rtl to the formatted values.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(
            activity.resources.configuration.locales[0]
        ) == 1

        // Arrow direction
        arrowIcon?.setImageResource(
            if (isRtl) R.drawable.iap_arrow_left_ar else R.drawable.iap_arrow_right
        )

        // Discount description text
        discountText?.text = if (isRtl) {
            activity.getString(R.string.pay_off_desc, rtl + "50%")
        } else {
            activity.getString(R.string.pay_off_desc, "50%")
        }

        // Original price strikethrough
        originalPriceText?.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The month or year wording follows the same mode test as getPriceText, so the wording
            // matches the product.
            text = activity.getString(
                if (mode == 500)
                    R.string.product_price_month_first else R.string.product_price_year_first,
                getPriceText()
            )
        }

        // Progress bar
        progressBar?.let {
            it.post(object : Runnable {
                override fun run() {
                }
            })
        }

        // Discount button
        discountBtn?.text = if (isRtl) {
            activity.getString(R.string.detail_click_get_50_off, rtl + "50%")
        } else {
            activity.getString(R.string.detail_click_get_50_off, "50%")
        }

        // Save text
        saveText?.apply {
            // The save line is visible only in mode 500, though its text is filled in every mode.
            visibility = if (mode == 500) View.VISIBLE else View.GONE
            text = if (isRtl) {
                activity.getString(
                    R.string.product_price_save,
                    rtl + getOriginalPriceText(),
                    rtl + getPriceText()
                )
            } else {
                activity.getString(
                    R.string.product_price_save,
                    getOriginalPriceText(),
                    getPriceText()
                )
            }
        }

        if (mode == 500) {
            startCountdown()
        } else if (mode == 100) {
            // The last known remaining time is shown at once, so the timer is not blank until the
            // next tick. PayOffLifecycleObserver gets the same listener so it can act on it when
            // the dialog's lifecycle is destroyed.
            PayOffTickHelper.lastRemainingMillis?.let { showTime(it) }
            val listener = PayOffTickListener(this)
            PayOffTickHelper.addListener(listener)
            lifecycle.addObserver(PayOffLifecycleObserver(listener))
        }
    }

    private fun getPriceText(): String {
        // Mode 500 reads the monthly base product and any other mode the yearly one. The pair's
        // first and second must be an Int and a String for the casts to pass.
        val pair = if (mode == 500)
            SubscriptionHelper.monthlyBaseProduct()
        else
            SubscriptionHelper.yearlyBaseProduct()
        return IapRepo.getInstance(activity).getPrice(pair.first as Int, pair.second as String)
    }

    private fun getOriginalPriceText(): String {
        val pair = if (mode == 500)
            SubscriptionHelper.monthlyDiscountProduct()
        else
            SubscriptionHelper.yearlyDiscountProduct()
        return IapRepo.getInstance(activity).getLowestOfferPrice(pair.first as Int, pair.second as String)
    }

    private fun startCountdown() {
        val context = context
        val firstLaunchTime = getFirstLaunchTime(context)
        // Strictly increasing timestamp
        val now = System.currentTimeMillis().coerceAtLeast(MonotonicClock.lastTime + 1L).also {
            MonotonicClock.lastTime = it
        }

        // Check if within 24 hours of first launch
        if (now - firstLaunchTime > 24 * 60 * 60 * 1000L || now < firstLaunchTime) {
            timerIcon?.visibility = View.INVISIBLE
            timerText?.visibility = View.INVISIBLE
            return
        }

        timerIcon?.visibility = View.VISIBLE
        timerText?.visibility = View.VISIBLE

        var remainingMs = millisUntilNextDay(context)
        timerText?.text = formatDuration(remainingMs)

        countdownTimer = null
        // The 24-hour, one-second timer only drives the ticks. Each tick asks millisUntilNextDay
        // again instead of using millisUntilFinished, and a negative value hides the timer and
        // cancels it.
        countdownTimer = object : CountDownTimer(24 * 60 * 60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val ms = millisUntilNextDay(context)
                remainingMs = ms
                if (ms < 0L) {
                    timerIcon?.visibility = View.INVISIBLE
                    timerText?.visibility = View.INVISIBLE
                    countdownTimer?.cancel()
                    countdownTimer = null
                } else {
                    timerText?.text = formatDuration(ms)
                }
            }

            override fun onFinish() {
                countdownTimer?.cancel()
                countdownTimer = null
            }
        }.start()
    }

    fun showTime(millis: Long) {
        // The middle field, held in seconds, is minutes. Example: 3,725,000 ms is 3,725 s, which
        // shows 01:02:05. Hours do not wrap at 24, so 90,000,000 ms shows 25:00:00.
        val totalSeconds = millis / 1000
        val seconds = ((totalSeconds / 60) % 60).toInt()
        val secs = (totalSeconds % 60).toInt()
        timerText?.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", totalSeconds / 3600, seconds, secs)
    }

    override fun onBackPressed() {
        // The listener hears of the dismiss before the default back handling runs.
        listener.onDismiss()
        super.onBackPressed()
    }
}
