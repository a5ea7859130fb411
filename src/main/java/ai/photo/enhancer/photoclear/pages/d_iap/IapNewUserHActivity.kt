/*
 * Builds a new-user offer paywall with three price options, only one of them highlighted at a
 * time. The base IapActivity gets this page's views through the get…View overrides and runs the
 * lifecycle. applyEdgeToEdge fills every text, force-selects the first option and wires the click
 * handlers. setSelectedOption moves the highlight, stores selectedOption, then calls
 * updateHintVisibility and relabels the continue button, so the hints and the button label follow
 * whatever it last stored. Four texts are made by removing one <b>…</b> pair from a string
 * resource and putting a centered drawable span over the range that was bold.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.callbacks.IapNewUserCallback as ClickAction
import app.iap.callbacks.DrawableCenteredSpan
import app.media2.NumberFormatter
import app.photo.actions.ClickHandlerFunction
import fonts.FontResources
import app.tasks3.ViewClickAction as TaskClickHandler
import app.ui.action.ButtonClickHandler
import guide.ui.TextRunnable as ViewPostTask
import app.ext.localize as formatPrice
import com.airbnb.lottie.LottieAnimationView
import contextutil.ColorUtils

open class IapNewUserHActivity : IapActivity() {
    /**
     * Each view is bound by id and is nullable. Every use goes through ?. or let, so a layout
     * without a given id skips that step instead of failing.
     */
    private val rootLayout: ConstraintLayout? by bindView(R.id.root_layout)
    private val backButton: AppCompatImageView? by bindView(R.id.iv_back)
    private val bottomBar: View? by bindView(R.id.clBottomBar)
    /**
     * A property named animationView compiles to a getAnimationView() getter, which would clash on
     * the JVM with the getAnimationView() override below. Renaming the getter avoids that, and the
     * same applies to titleView and subtitleView.
     */
    @get:JvmName("getAnimationViewValue") private val animationView: LottieAnimationView? by bindView(R.id.catAnim)
    @get:JvmName("getTitleViewValue") private val titleView: AppCompatTextView? by bindView(R.id.title1)
    @get:JvmName("getSubtitleViewValue") private val subtitleView: AppCompatTextView? by bindView(R.id.title2)
    private val bannerText: AppCompatTextView? by bindView(R.id.banner_text)
    private val trialText: AppCompatTextView? by bindView(R.id.trial_text)
    private val descriptionText: AppCompatTextView? by bindView(R.id.desc)
    val confirmButton: AppCompatTextView? by bindView(R.id.continueText)
    val monthlyOption: AppCompatTextView? by bindView(R.id.price_option_1)
    val yearlyOption: AppCompatTextView? by bindView(R.id.price_option_2)
    val lifetimeOption: AppCompatTextView? by bindView(R.id.price_option_3)
    private val continueButton: AppCompatTextView? by bindView(R.id.continueButton)
    private val monthlyHint: AppCompatTextView? by bindView(R.id.tag1)
    private val yearlyHint: AppCompatTextView? by bindView(R.id.tag2)
    /**
     * Stays null until applyEdgeToEdge selects the first option. It is compared by reference with
     * the option fields to decide the hints and the button label.
     */
    var selectedOption: AppCompatTextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_iap_p_new_user_h
    }

    /**
     * The root layout is what the base class receives as this page's placeholder view.
     */
    override fun getPlaceholderView(): View? {
        return rootLayout
    }

    override fun supportsAd(): Boolean {
        return true
    }

    override fun isPromotionPage(): Boolean {
        return true
    }

    override fun getAnimationView(): LottieAnimationView? {
        return animationView
    }

    /**
     * The back arrow is handed to the base class as its badge view.
     */
    override fun getBadgeView(): AppCompatImageView? {
        return backButton
    }

    override fun getTopPriceView(): AppCompatTextView? {
        return titleView
    }

    override fun getBottomPriceView(): AppCompatTextView? {
        return subtitleView
    }

    override fun getBannerView(): View? {
        return bottomBar
    }

    override fun setupContent() {
        // The show event is logged with originName, which comes from the base class.
        logShow(originName)
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        // On small screens the trial line gets a smaller size. getDimension returns pixels, so the
        // unit is COMPLEX_UNIT_PX, which avoids a second density scaling.
        trialText?.let { trial ->
            if (ScreenUtils.isSmallScreen(this)) {
                trial.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.content_iap_trial_text_small_size)
                )
            }
            // The day count is passed as the string "3" and fills the resource's format argument.
            trial.text = getString(R.string.continue_with_trial_days, "3")
        }

        descriptionText?.apply {
            val fullText = getString(R.string.promotion_desc6)
            // 去掉 <b> 标签后，原加粗部分的起止位置
            val boldStart = fullText.indexOf("<b>")
            // Removing "<b>" shifts the closing tag left by 3, so 3 is subtracted. For "Save
            // <b>50%</b> now", boldStart is 5 and indexOf("</b>") is 11, giving boldEnd 8, which
            // is exactly "50%" in "Save 50% now". The string must contain <b> before </b>.
            // Otherwise the indices are negative and setSpan throws.
            val boldEnd = fullText.indexOf("</b>") - 3
            val cleanText = fullText.replace("<b>", "").replace("</b>", "")
            val spannable = SpannableString(cleanText).apply {
                setSpan(
                    DrawableCenteredSpan(FontResources.getDrawable(this@IapNewUserHActivity, 2131296257)),
                    boldStart,
                    boldEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            text = spannable
        }
        // View.post queues the task on the UI thread, so it runs only after this method has
        // returned.
        confirmButton?.post(ViewPostTask(this, 2))
        // Both fallback strings are formatted store prices from IapRepo for the yearly and monthly
        // base products. They are the only real prices on this page.
        val renewal = SubscriptionHelper.yearlyBaseProduct()
        val yearlyFallback = IapRepo.getInstance(this).getFormattedPrice(
            renewal.first,
            renewal.second
        )
        val renewalFallback = SubscriptionHelper.monthlyBaseProduct()
        val monthlyFallback = IapRepo.getInstance(this).getFormattedPrice(
            renewalFallback.first,
            renewalFallback.second
        )

        monthlyOption?.let { option ->
            val priceFormat = IapRepo.getInstance(this).getPriceFormat()
            // The first option shows a zero amount, formatted for the current locale, inside the
            // repo's price format.
            option.text = String.format(
                priceFormat,
                NumberFormatter.formatNumber(0, resources.configuration.locales[0], 2, "0.00")
            )
        }
        // The second option shows the monthly base price and the third the yearly base price.
        yearlyOption?.text = monthlyFallback
        lifetimeOption?.text = yearlyFallback
        monthlyHint?.apply {
            // This hint embeds the yearly price, passed through formatPrice, and uses the same
            // tag-stripping rule as descriptionText.
            val fullText = getString(R.string.promotion_desc5, formatPrice(this@IapNewUserHActivity, yearlyFallback))
            val boldStart = fullText.indexOf("<b>")
            val boldEnd = fullText.indexOf("</b>") - 3
            val cleanText = fullText.replace("<b>", "").replace("</b>", "")
            val spannable = SpannableString(cleanText).apply {
                setSpan(
                    DrawableCenteredSpan(FontResources.getDrawable(this@IapNewUserHActivity, 2131296257)),
                    boldStart,
                    boldEnd,
                    0
                )
            }
            text = spannable
        }
        yearlyHint?.apply {
            // This hint embeds the monthly price. Only one of the two hints is visible at a time,
            // as set by updateHintVisibility.
            val fullText = getString(R.string.promotion_desc4, formatPrice(this@IapNewUserHActivity, monthlyFallback))
            val boldStart = fullText.indexOf("<b>")
            val boldEnd = fullText.indexOf("</b>") - 3
            val cleanText = fullText.replace("<b>", "").replace("</b>", "")
            val spannable = SpannableString(cleanText).apply {
                setSpan(
                    DrawableCenteredSpan(FontResources.getDrawable(this@IapNewUserHActivity, 2131296257)),
                    boldStart,
                    boldEnd,
                    0
                )
            }
            text = spannable
        }
        bannerText?.apply {
            val fullText = getString(R.string.limit_offer_desc)
            val boldStart = fullText.indexOf("<b>")
            val boldEnd = fullText.indexOf("</b>") - 3
            val cleanText = fullText.replace("<b>", "").replace("</b>", "")
            val spannable = SpannableString(cleanText).apply {
                setSpan(
                    DrawableCenteredSpan(FontResources.getDrawable(this@IapNewUserHActivity, 2131296261)),
                    boldStart,
                    boldEnd,
                    0
                )
                // The bold range is also enlarged by 1.375, so 16px text becomes 22px there.
                setSpan(RelativeSizeSpan(1.375f), boldStart, boldEnd, 0)
            }
            text = spannable
        }
        // Forcing the first selection applies the selected style and sets the continue label
        // before any tap.
        monthlyOption?.let { setSelectedOption(it, true) }
        updateHintVisibility()
        // Each option and the continue button gets its own debounced handler object, built with
        // this activity.
        monthlyOption?.setDebouncedClickListener(action = ClickHandlerFunction(this, 1))
        yearlyOption?.setDebouncedClickListener(action = TaskClickHandler(this, 1))
        lifetimeOption?.setDebouncedClickListener(action = ButtonClickHandler(this, 1))
        continueButton?.setDebouncedClickListener(action = ClickAction(this, 0))
    }

    fun setSelectedOption(option: AppCompatTextView, force: Boolean) {
        // Tapping the option that is already selected does nothing unless force is true.
        if (option == selectedOption && !force) return
        // The previous option falls back to the unselected background and subtitle color before
        // the new one takes the selected style.
        selectedOption?.apply {
            setBackgroundResource(R.drawable.iap_bg_price2_n)
            setTextColor(ColorUtils.getColor(this@IapNewUserHActivity, R.color.text_subtitle))
        }
        option.apply {
            setBackgroundResource(R.drawable.iap_bg_price2)
            setTextColor(ColorUtils.getColor(this@IapNewUserHActivity, R.color.text_btn_on))
        }
        selectedOption = option
        updateHintVisibility()
        // The first option labels the continue button with get_offer. Any other selection uses the
        // second string.
        continueButton?.text = getString(
            if (selectedOption == monthlyOption) {
                R.string.get_offer
            } else {
                2131951825
            }
        )
    }

    fun updateHintVisibility() {
        // The yearly hint shows only while the second option is selected; otherwise the monthly
        // hint shows. INVISIBLE keeps each hint's space, so the layout does not shift on a tap.
        val isYearlySelected = selectedOption == yearlyOption
        if (isYearlySelected) {
            yearlyHint?.visibility = View.VISIBLE
            monthlyHint?.visibility = View.INVISIBLE
        } else {
            yearlyHint?.visibility = View.INVISIBLE
            monthlyHint?.visibility = View.VISIBLE
        }
    }

    companion object {
        /** The option flag the month-option click reads first (0: no option forced). */
        const val initialFlag = 0
    }
}
