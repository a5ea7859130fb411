/*
 * Shows a bottom sheet that sells video packs of 1, 3, 5, 10 and 20. showDialog picks one of three
 * header states from the account's subscription and plan ownership and fills that header. It
 * stores the state in currentState, which onCardClick later reads. setupListeners fills the pack
 * captions and store prices and gives the price labels one shared width. It also works out each
 * larger pack's saving against buying single packs, and wires the clicks to the Listener. Prices
 * come from the in-app purchase repository in micros, with fixed fallbacks when the store has
 * none.
 */
package app.ui.callbacks

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.prefs2.PurchaseStore as AccountStore
import ads.MathUtils
import app.config.SubscriptionPlans
import app.config.getPlanPriceMicros
import app.config.isPlanOwned
import app.sheet.BaseBottomSheetDialog
import app.device.PreferenceKeys as PrefsHelper
import app.device.setDebouncedClickListener
import app.iap.IapRepo
import log.LogUtil as AppLogger
import app.media2.CenteredImageSpan
import app.media2.NumberFormatter
import contextutil.ColorUtils as TextResources
import app.avatar.repo.RemoteConfig as ResultStore
import contextutil.ColorUtils
import java.text.DateFormat
import java.util.Date

class VideoTimesDialog(
    override val activity: BaseActivity,
    val listener: Listener,
) : BaseBottomSheetDialog(activity) {
    companion object {
        const val STATE_NONE = 0

        // Chooses which of the three header views (state 1, 2 or 3) is visible, fills it and shows the dialog.
        @JvmStatic
        fun showDialog(dialog: VideoTimesDialog) {
            val context = dialog.activity
            // Subscription is checked first, so a subscribed account gets state 2 even if it also
            // owns the current plan. Otherwise owning that plan gives 1 and anything else gives 3.
            val state = if (IapRepo.getInstance(context).isSubscribed()) {
                2
            } else {
                val plan = SubscriptionPlans.currentPlan()
                if (IapRepo.getInstance(context).isPlanOwned(plan.first, plan.second)) 1 else 3
            }
            dialog.currentState = state
            // The three visibility lines show exactly one header for states 1 to 3; the safe calls
            // skip any header view that is null.
            dialog.freeView?.visibility = if (dialog.currentState == 1) View.VISIBLE else View.GONE
            dialog.subscribedView?.visibility = if (dialog.currentState == 2) View.VISIBLE else View.GONE
            dialog.expiredView?.visibility = if (dialog.currentState == 3) View.VISIBLE else View.GONE
            when (dialog.currentState) {
                1 -> {
                    dialog.threeDaysText?.text = context.getString(R.string.mvp_free_times, "3")
                }
                2 -> {
                    val accountContext = AccountStore.getInstance(context).context
                    // The stored value is read as epoch milliseconds. With the 0 default, a
                    // missing or zero value leaves the date text unchanged.
                    val time = PrefsHelper.getInstance(accountContext).getLong("pkb_iet", 0L)
                    if (time > 0L) {
                        // MEDIUM date style in the first configured locale, so the wording and
                        // order follow the device language.
                        val date = DateFormat.getDateInstance(
                            DateFormat.MEDIUM,
                            context.resources.configuration.locales[0]
                        ).format(Date(time))
                        dialog.rewardDateText?.text = context.getString(R.string.mvp_sub_date, date)
                    }
                    dialog.rewardText?.let {
                        // The two trailing spaces matter: the arrow image span replaces only the
                        // last character, leaving one space between the renew text and the arrow.
                        val text = SpannableString(TextResources.getString(context, R.string.mvp_renew) + "  ")
                        text.setSpan(
                            CenteredImageSpan(dialog.activity, R.drawable.ic_arrow_right, 0),
                            text.length - 1,
                            text.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        it.text = text
                    }
                }
                3 -> {
                    val basePlan = SubscriptionPlans.referencePlan()
                    val offerPlan = SubscriptionPlans.offerPlan(context)
                    val basePrice = IapRepo.getInstance(context).getPlanPriceMicros(basePlan.first, basePlan.second)
                    val offerPrice = IapRepo.getInstance(context).getPlanPriceMicros(offerPlan.first, offerPlan.second)
                    // The saving is one minus the offer-to-reference price ratio. For example, an
                    // offer of 6,000,000 micros against 10,000,000 gives 1 - 0.6 = 0.4, shown as
                    // 40%. If either price is unknown, the fixed 40% text is used instead.
                    val savings = if (basePrice != null && offerPrice != null) {
                        "${MathUtils.roundToInt((1f - offerPrice.toFloat() / basePrice) * 100)}%"
                    } else {
                        "40%"
                    }
                    dialog.savingsText?.text = context.getString(R.string.mvp_save_percent, savings)
                }
            }
            // Shown only after the state and texts are set, so the sheet never appears with the
            // wrong header.
            dialog.show()
        }
    }

    /**
     * Written only by showDialog; a dialog shown some other way keeps state 1.
     */
    private var currentState = 1

    /** A tap on the pack card: the free, vip or normal card click, by the state shown. */
    fun onCardClick() = when (currentState) {
        1 -> listener.onCancel()
        2 -> listener.onBuy()
        else -> listener.onRestore()
    }


    private val freeView by lazyFindViewById<View>(R.id.rl_free_state)
    private val subscribedView by lazyFindViewById<View>(R.id.fl_sub_success_start)
    private val expiredView by lazyFindViewById<View>(R.id.cl_pro_expired)
    /**
     * The labels come in groups for the 1, 3, 5, 10 and 20 packs. price*Text hold the pack-count
     * captions and videoText* the store prices. The discount and total labels exist only for the
     * packs larger than one.
     */
    private val price1Text by lazyFindViewById<AppCompatTextView>(R.id.tv_price_1)
    private val price3Text by lazyFindViewById<AppCompatTextView>(R.id.tv_price_3)
    private val price5Text by lazyFindViewById<AppCompatTextView>(R.id.tv_price_5)
    private val price10Text by lazyFindViewById<AppCompatTextView>(R.id.tv_price_10)
    private val price20Text by lazyFindViewById<AppCompatTextView>(R.id.tv_price_20)
    private val videoText1 by lazyFindViewById<AppCompatTextView>(R.id.tv_video_1)
    private val videoText3 by lazyFindViewById<AppCompatTextView>(R.id.tv_video_3)
    private val videoText5 by lazyFindViewById<AppCompatTextView>(R.id.tv_video_5)
    private val videoText10 by lazyFindViewById<AppCompatTextView>(R.id.tv_video_10)
    private val videoText20 by lazyFindViewById<AppCompatTextView>(R.id.tv_video_20)
    private val discount3Text by lazyFindViewById<AppCompatTextView>(R.id.tv_discount_3)
    private val discount5Text by lazyFindViewById<AppCompatTextView>(R.id.tv_discount_5)
    private val discount10Text by lazyFindViewById<AppCompatTextView>(R.id.tv_discount_10)
    private val discount20Text by lazyFindViewById<AppCompatTextView>(R.id.tv_discount_20)
    private val totalPrice3Text by lazyFindViewById<AppCompatTextView>(R.id.tv_total_price_3)
    private val totalPrice5Text by lazyFindViewById<AppCompatTextView>(R.id.tv_total_price_5)
    private val totalPrice10Text by lazyFindViewById<AppCompatTextView>(R.id.tv_total_price_10)
    private val totalPrice20Text by lazyFindViewById<AppCompatTextView>(R.id.tv_total_price_20)
    private val threeDaysText by lazyFindViewById<AppCompatTextView>(R.id.tv_three_days_text)
    private val rewardText by lazyFindViewById<AppCompatTextView>(R.id.tv_reward_text)
    private val rewardDateText by lazyFindViewById<AppCompatTextView>(R.id.tv_reward_date)
    private val savingsText by lazyFindViewById<AppCompatTextView>(R.id.tv_savings_text)
    private val closeView by lazyFindViewById<View>(R.id.iv_close)

    override fun getLayoutRes(): Int = R.layout.bottom_dialog_video_times

    override fun setupViews() {
        // skipCollapsed lets a downward drag go straight to hidden instead of stopping at a
        // collapsed height.
        sheetBehavior().apply {
            skipCollapsed = true
        }

    }

    /**
     * Besides click wiring, this also fills every caption and price, evens out the label widths
     * and computes the discounts. The OnDismissListener is set last.
     */
    override fun setupListeners() {


        // The one-pack caption uses the singular string and the others the plural one; the count
        // is passed as text, not as a number.
        price1Text?.text = activity.getString(R.string.mvp_price_pkg, "1")
        price3Text?.text = activity.getString(R.string.mvp_price_pkgs, "3")
        price5Text?.text = activity.getString(R.string.mvp_price_pkgs, "5")
        price10Text?.text = activity.getString(R.string.mvp_price_pkgs, "10")
        price20Text?.text = activity.getString(R.string.mvp_price_pkgs, "20")

        val iapRepo = IapRepo.getInstance(activity)
        // Product ids here must match the ids used for the micros prices below and in the Listener
        // defaults, or the label and the discount would describe different products.
        videoText1?.text = iapRepo.getSkuFormattedPrice("ai_video_1")
        videoText3?.text = iapRepo.getSkuFormattedPrice("ai_video_3_3.59")
        videoText5?.text = iapRepo.getSkuFormattedPrice("ai_video_5")
        videoText10?.text = iapRepo.getSkuFormattedPrice("ai_video_10")
        videoText20?.text = iapRepo.getSkuFormattedPrice("ai_video_20")


        try {
            // listOfNotNull drops labels that are null, so the measuring loop only touches real
            // views.
            val validTexts = listOfNotNull(
                videoText1,
                videoText3,
                videoText5,
                videoText10,
                videoText20,
            )


            if (validTexts.isNotEmpty()) {
                var maxWidth = 0


                for (textView in validTexts) {
                    // UNSPECIFIED specs measure each label at its natural text width, ignoring the
                    // parent's bounds.
                    textView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    if (textView.measuredWidth > maxWidth) {
                        maxWidth = textView.measuredWidth
                    }
                }


                // Every label then takes the widest width so the price column lines up; if every
                // label measured 0, the widths are left alone.
                if (maxWidth > 0) {
                    for (textView in validTexts) {
                        textView.width = maxWidth
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any failure while measuring is logged and skipped; the prices stay set at their own
            // widths.
            AppLogger.logError("apducapt", throwable)
        }


        // buildStrikePrice passes this to String.format with one argument, so it needs exactly one
        // slot for the formatted amount.
        val rawFormat = iapRepo.getPriceFormat()

        // Fallbacks are in micros, a millionth of the currency unit: 1_990_000 means 1.99.
        val p1 = iapRepo.getPriceMicros("ai_video_1") ?: 1_990_000L
        val p3 = iapRepo.getPriceMicros("ai_video_3_3.59") ?: 3_590_000L
        val p5 = iapRepo.getPriceMicros("ai_video_5") ?: 4_990_000L
        val p10 = iapRepo.getPriceMicros("ai_video_10") ?: 7_990_000L
        val p20 = iapRepo.getPriceMicros("ai_video_20") ?: 13_990_000L

        // The crossed-out reference total for an N-video pack is N single packs at p1.
        val origTotal3 = p1 * 3
        val origTotal5 = p1 * 5
        val origTotal10 = p1 * 10
        val origTotal20 = p1 * 20

        // Each discount is the share saved against the reference total. With the fallbacks, p3 /
        // origTotal3 = 3,590,000 / 5,970,000 ≈ 0.601, so d3 ≈ 0.399 and the label shows
        // roundToInt(39.9).
        val d3 = 1 - (p3.toFloat() / origTotal3)
        val d5 = 1 - (p5.toFloat() / origTotal5)
        val d10 = 1 - (p10.toFloat() / origTotal10)
        val d20 = 1 - (p20.toFloat() / origTotal20)

        // A null from buildStrikePrice leaves the label with no text rather than an unformatted
        // price.
        totalPrice3Text?.text = buildStrikePrice(origTotal3, rawFormat)
        totalPrice5Text?.text = buildStrikePrice(origTotal5, rawFormat)
        totalPrice10Text?.text = buildStrikePrice(origTotal10, rawFormat)
        totalPrice20Text?.text = buildStrikePrice(origTotal20, rawFormat)
        discount3Text?.let { setGradientText(it, activity.getString(R.string.mvp_take_off, "${MathUtils.roundToInt(d3 * 100)}%")) }
        discount5Text?.let { setGradientText(it, activity.getString(R.string.mvp_take_off, "${MathUtils.roundToInt(d5 * 100)}%")) }
        discount10Text?.let { setGradientText(it, activity.getString(R.string.mvp_take_off, "${MathUtils.roundToInt(d10 * 100)}%")) }
        discount20Text?.let { setGradientText(it, activity.getString(R.string.mvp_take_off, "${MathUtils.roundToInt(d20 * 100)}%")) }

        // Pro accounts never see the cl_code block; for everyone else it keeps the visibility the
        // layout gives it.
        if (ResultStore.getInstance().isPro()) {
            findViewById<View?>(R.id.cl_code)?.visibility = View.GONE
        }

        findViewById<View?>(R.id.vw_card)?.setOnClickListener(CloseClickAction(this, 0))

        videoText1?.setDebouncedClickListener {
            listener.onCancel()
        }
        videoText3?.setDebouncedClickListener { listener.onRestore() }
        videoText5?.setDebouncedClickListener { listener.onDismiss() }
        videoText10?.setDebouncedClickListener { listener.onCodeEntered("ai_video_10") }
        videoText20?.setDebouncedClickListener {
            listener.onBuy()
        }
        expiredView?.setDebouncedClickListener {
            listener.onCancel()
        }
        closeView?.setDebouncedClickListener {
            dismiss()
        }
        subscribedView?.setDebouncedClickListener {
            listener.onDismiss()
        }
        setOnDismissListener(DismissListener(this))
    }

    /**
     * Divides micros by 1,000,000 to get units, so 5,970,000 becomes 5.97. It then formats the
     * amount in the first configured locale and puts it into rawFormat. Any exception along the
     * way yields null instead of a partial text.
     */
    private fun buildStrikePrice(priceMicros: Long, rawFormat: String): SpannableString? {
        return runCatching {
            val price = priceMicros / 1000000f
            val build = activity.resources.configuration.locales[0]
            val formatted = NumberFormatter.formatNumber(price, build, 2, null)
            val finalPrice = String.format(rawFormat, formatted)

            SpannableString(finalPrice).apply {
                // The strikethrough covers the whole string, currency sign included.
                setSpan(StrikethroughSpan(), 0, finalPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }.getOrNull()
    }

    /**
     * Paints the discount text with a horizontal gradient from the first color to the second. The
     * gradient spans exactly the measured text width, and CLAMP holds the end colors beyond it.
     */
    private fun setGradientText(targetView: androidx.appcompat.widget.AppCompatTextView, contentText: String) {
        targetView.text = contentText
        val gradientColors = intArrayOf(
            ColorUtils.getColor(activity, R.color.color_9BE839),
            ColorUtils.getColor(activity, R.color.color_05C6E9)
        )
        val gradientPositions = floatArrayOf(0.0f, 1.0f)
        val textWidth = targetView.paint.measureText(contentText)

        // Empty or zero-width text sets no new shader, so any shader already on the paint stays in
        // place.
        if (textWidth > 0f) {
            // Layout direction 1 is right-to-left. The gradient then runs from textWidth back to
            // 0, so the first color still sits where reading starts.
            val isRtl = TextUtils.getLayoutDirectionFromLocale(targetView.context.resources.configuration.locales[0]) == 1
            targetView.paint.shader = if (isRtl) {
                android.graphics.LinearGradient(
                    textWidth, 0f, 0f, 0f, gradientColors, gradientPositions, android.graphics.Shader.TileMode.CLAMP
                )
            } else {
                android.graphics.LinearGradient(
                    0f, 0f, textWidth, 0f, gradientColors, gradientPositions, android.graphics.Shader.TileMode.CLAMP
                )
            }
        }
        // Redraws so the new text and shader show at once.
        targetView.invalidate()
    }

    /**
     * Implementers must supply the five abstract callbacks. The three defaults all end in
     * onCodeEntered with a product id, for example onFirstButtonClick reaches
     * onCodeEntered("ai_video_1").
     */
    interface Listener {
        fun onBuy()
        fun onCodeEntered(code: String)
        fun onRestore()
        fun onCancel()
        fun onDismiss()

        /** A pack chosen from the dialog's option list: the same as entering its product id. */
        fun onOptionSelected(skuId: String) = onCodeEntered(skuId)

        /** The first pack button (one video). */
        fun onFirstButtonClick() = onOptionSelected("ai_video_1")

        /** The second pack button (three videos). */
        fun onSecondButtonClick() = onOptionSelected("ai_video_3_3.59")
    }




}
