/*
 * Runs a yearly purchase page whose trial switch chooses between two sets of title, feature rows,
 * price line, highlight background and footer text. The activity is the switch's
 * CheckedChangeListener: applyEdgeToEdge applies the saved state, and each onCheckedChanged
 * records it, rewrites the texts and queues ScrollVisibilityRunnable again. Scroll changes also
 * drive that check through ScrollVisibilityListener. Each price line is built once per state, with
 * its tagged section in the medium font, and then kept in a field for reuse. The switch state
 * survives recreation under "edk_b_isc".
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RCustomSwitch
import ai.photo.enhancer.photoclear.brarelor.widght.GradientTextView
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import app.device.setDebouncedClickListener
import app.effects.gradient.BaseView
import app.effects.gradient.GradientSpan
import app.ext.localize
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import avatar.queue.SwitchActionHandler
import app.iap.callbacks.DrawableCenteredSpan
import app.iap.callbacks.ScrollVisibilityListener
import log.LogUtil as StatuesLog
import guide.ui.ScrollVisibilityRunnable
import app.text.formatDecimal
import app.media2.getMappedString
import com.airbnb.lottie.LottieAnimationView

open class IapNewUserEActivity : IapActivity(), BaseView.CheckedChangeListener {

    /**
     * Price line for the off state, built on the first switch-off and reused after.
     */
    private var uncheckedPriceText: SpannableString? = null

    private val priceTextView: AppCompatTextView? by viewById(R.id.footerPriceText)

    private val highlightBgView: View? by viewById(R.id.highlightContainer)

    private val footerTextView: AppCompatTextView? by viewById(R.id.footerDescription)

    /**
     * Price line for the on state, built on the first switch-on and reused after.
     */
    private var checkedPriceText: SpannableString? = null

    private val mainContainerView: View? by viewById(R.id.mainContainer)

    private val closeButtonView: View? by viewById(R.id.closeButton)

    private val headerImageView: AppCompatImageView? by viewById(R.id.headerImageView)

    override fun getContainerView(): View? {
        return mainContainerView
    }

    private val animatorTextView: LottieAnimationView? by viewById(R.id.animatorTextView)

    private val primaryLabelView: AppCompatTextView? by viewById(R.id.tv_0002)

    private val secondaryLabelView: AppCompatTextView? by viewById(R.id.tv_0001)

    val sectionView1: View? by viewById(R.id.section_view_1)

    val sectionView2: View? by viewById(R.id.section_view_2)

    val sectionView3: View? by viewById(R.id.section_view_3)

    override fun isFooterEnabled(): Boolean {
        return true
    }

    private val scrollerView: NestedScrollView? by viewById(R.id.scrollViewPanel)

    /** The page's scroll view and the two option rows swapped when it can scroll no further (ScrollVisibilityRunnable). */
    @JvmField val scrollView: Lazy<NestedScrollView?> = lazy { scrollerView }
    @JvmField val optionOneLabel: Lazy<View?> = lazy { sectionView1 }
    @JvmField val optionTwoLabel: Lazy<View?> = lazy { sectionView2 }
    @JvmField val optionThreeLabel: Lazy<View?> = lazy { sectionView3 }

    private val r11: AppCompatImageView? by viewById(R.id.r11)

    private val r12: AppCompatImageView? by viewById(R.id.r12)

    private val r13: AppCompatImageView? by viewById(R.id.r13)

    private val tv_title_ot: GradientTextView? by viewById(R.id.tv_title_ot)

    private val tv_1: AppCompatTextView? by viewById(R.id.tv_1)

    private val tv_1_desc: AppCompatTextView? by viewById(R.id.tv_1_desc)

    private val tv_2: AppCompatTextView? by viewById(R.id.tv_2)

    private val tv_2_desc: AppCompatTextView? by viewById(R.id.tv_2_desc)

    private val tv_3: AppCompatTextView? by viewById(R.id.tv_3)

    private val tv_3_desc: AppCompatTextView? by viewById(R.id.tv_3_desc)

    private val mIavSwitch: RCustomSwitch? by viewById(R.id.iavSwitch)

    /** The trial switch, for the footer tap handler. */
    val switchView: Lazy<RCustomSwitch?> = lazy { mIavSwitch }

    /** The footer was tapped while the switch is on: it is turned off (onCheckedChanged follows). */
    fun handleSwitchOn(animate: Boolean) {
        mIavSwitch?.setChecked(false, animate, false)
    }

    /** The footer was tapped while the switch is off: it is turned on. */
    fun handleSwitchOff() {
        mIavSwitch?.setChecked(true, true, false)
    }

    /**
     * The switch starts on for a fresh page; onCreate replaces this with the saved value.
     */
    private var isSwitchChecked: Boolean = true

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.re_f2_2_2_yearly_btn
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        // The listener is attached before the state is set, so a change reported by setChecked
        // reaches onCheckedChanged. This first setting is not animated.
        mIavSwitch?.let {
            it.setOnCheckedChangeListener(this@IapNewUserEActivity)
            it.setChecked(isSwitchChecked, false, false)
        }

        // A debounced footer tap is handed to SwitchActionHandler with this page and 1.
        footerTextView?.setDebouncedClickListener(action = SwitchActionHandler(this@IapNewUserEActivity, 1))

        // The buy button (its texts over it) buys the yearly base plan the price text shows.
        getAnimationView()?.setDebouncedClickListener { buyCurrent() }

        scrollerView?.setOnScrollChangeListener(ScrollVisibilityListener(this@IapNewUserEActivity))

        // Queued once at setup, so the scroll check runs without waiting for a scroll.
        scrollerView?.post(ScrollVisibilityRunnable(this@IapNewUserEActivity, 1))
    }

    override fun logShowEvent() {
        logShow(getOriginName())
    }

    // Text between <b> and </b> is drawn with a gradient, the tags themselves are removed
    private fun setGradientText(tipResId: Int, textView: GradientTextView) {
        val text = getString(tipResId)

        val startTagIndex = text.indexOf("<b>")
        val endTagIndex = text.indexOf("</b>")

        val gradientSpanStart = startTagIndex
        // Example: in "Get <b>Pro</b> now", <b> is at 4 and </b> at 10, so the span runs from 4 to
        // 7, which is "Pro" in "Get Pro now". Subtracting the three characters of "<b>" accounts
        // for the removed opening tag.
        val gradientSpanEnd = endTagIndex - "<b>".length
        // Every tag is stripped, but only the first pair gets a span.
        val textWithoutTags = text.replace("<b>", "").replace("</b>", "")

        // A missing tag gives a negative or reversed range, so setSpan throws. The catch then logs
        // the error and shows the plain text.
        try {
            val spannableStringBuilder1 = SpannableStringBuilder(textWithoutTags)
            val gradientColors2 = intArrayOf(
                Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F")
            )

            spannableStringBuilder1.setSpan(
                GradientSpan(null, gradientColors2), gradientSpanStart, gradientSpanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.setText(spannableStringBuilder1, TextView.BufferType.SPANNABLE)
        } catch (e: Throwable) {
            StatuesLog.logError("inuess", e)

            textView.text = textWithoutTags
        }
    }

    override fun getHeaderImage(): AppCompatImageView? {
        return headerImageView
    }

    override fun onCheckedChanged(on: Boolean) {
        // Stored first so that onSaveInstanceState writes the state being shown.
        isSwitchChecked = on

        if (on) {

            tv_title_ot?.let {
                setGradientText(R.string.re_v1_detail_2_7_2f18_msg4, it)

                it.requestLayout()
            }

            // On-state rows: the second and third titles share one string, with "2" and "3" as its
            // argument.
            r11?.setImageResource(R.drawable.a_det_v13_all_icon)

            tv_1?.text = getString(R.string.a_det_v13_01_)

            tv_1_desc?.text = getString(R.string.re_v2_det_aywh_badf00)

            r12?.setImageResource(R.drawable.a_det_v13_57_icon)

            tv_2?.text = getString(R.string.a_det_v13_02_, "2")

            tv_2_desc?.text = getString(R.string.re_v2_det_aywh_badf01)

            r13?.setImageResource(R.drawable.a_det_v13_88_icon)

            tv_3?.text = getString(R.string.a_det_v13_02_, "3")

            tv_3_desc?.text = getString(R.string.re_v2_det_aywh_badf02)

            // Built only on the first switch-on, so the price read here is reused on every later
            // toggle.
            if (checkedPriceText == null) {
                val basePrice = SubscriptionHelper.yearlyBaseProduct()
                val text = getString(
                    R.string.detail_v14_03,

                    "3",
                    localize(IapRepo.getInstance(this).getFormattedPrice(basePrice.first, basePrice.second))
                )

                val gradientSpanStart = text.indexOf("<b>")

                // Same index shift as in setGradientText: the end moves back by the three removed
                // characters of "<b>".
                val gradientSpanEnd = text.indexOf("</b>") - "<b>".length

                val textWithoutTags = text.replace("<b>", "").replace("</b>", "")

                try {
                    val spannableStringBuilder1 = SpannableStringBuilder(textWithoutTags)
                    val font = ResourcesCompat.getFont(
                        this@IapNewUserEActivity, R.font.jost_medium_500
                    )

                    // Only the tagged part gets DrawableCenteredSpan with the medium font. On any
                    // failure, the catch keeps the text without tags and without the span.
                    spannableStringBuilder1.setSpan(
                        DrawableCenteredSpan(font), gradientSpanStart, gradientSpanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    checkedPriceText = SpannableString(spannableStringBuilder1)
                } catch (e: Throwable) {
                    StatuesLog.logError("inuess", e)

                    checkedPriceText = SpannableString(textWithoutTags)
                }
            }

            priceTextView?.text = checkedPriceText

            highlightBgView?.setBackgroundResource(R.drawable.shape_froce_bg)

            // The footer shows the store's price format filled with zero through formatDecimal for
            // the first configured locale, localized and placed into detail_v15_0106.
            val str = IapRepo.getInstance(this)
                .getPriceFormat()

            val locale = resources.configuration.locales.get(0)

            val format =
                String.format(str, formatDecimal(0, locale, 2, "0.00"))

            footerTextView?.text = getString(R.string.detail_v15_0106, localize(format))
        } else {

            tv_title_ot?.let {
                setGradientText(R.string.detail_v14_05, it)

                it.requestLayout()
            }

            // Off-state rows; the third row keeps the same icon as in the on state.
            r11?.setImageResource(R.drawable.a_det_v1_01_icon)

            tv_1?.text = getString(R.string.face)

            tv_1_desc?.text = getString(R.string.detail_v14_06)

            r12?.setImageResource(R.drawable.a_det_v1_02_icon)

            tv_2?.text = getMappedString(R.string.four)

            tv_2_desc?.text = getMappedString(R.string.detail_v14_07)

            r13?.setImageResource(R.drawable.a_det_v13_88_icon)

            tv_3?.text = getString(R.string.pure)

            tv_3_desc?.text = getString(R.string.detail_v14_08)

            // Built lazily, like the on state, but detail_v14_42 takes only the localized base
            // price.
            if (uncheckedPriceText == null) {
                val basePrice = SubscriptionHelper.yearlyBaseProduct()
                val text = getString(
                    R.string.detail_v14_42,

                    localize(IapRepo.getInstance(this).getFormattedPrice(basePrice.first, basePrice.second))
                )

                val startTagIndex = text.indexOf("<b>")

                val endTagIndex = text.indexOf("</b>")

                val gradientSpanStart = startTagIndex

                // The end moves back by three for the removed "<b>", as above.
                val gradientSpanEnd = endTagIndex - "<b>".length

                val textWithoutTags = text.replace("<b>", "").replace("</b>", "")

                try {
                    val spannableStringBuilder1 = SpannableStringBuilder(textWithoutTags)
                    val font = ResourcesCompat.getFont(
                        this@IapNewUserEActivity, R.font.jost_medium_500
                    )

                    spannableStringBuilder1.setSpan(
                        DrawableCenteredSpan(font), gradientSpanStart, gradientSpanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    uncheckedPriceText = SpannableString(spannableStringBuilder1)
                } catch (e: Throwable) {
                    StatuesLog.logError("inuess1", e)

                    uncheckedPriceText = SpannableString(textWithoutTags)
                }
            }

            priceTextView?.text = uncheckedPriceText

            // The off state uses the other highlight background and a fixed footer string.
            highlightBgView?.setBackgroundResource(R.drawable.shape_bg_ef3f30_8)

            footerTextView?.text = getString(R.string.detail_v3_10)
        }

        // The rows' texts and icons have just changed, so the scroll check is queued again to run
        // against the new content.
        scrollerView?.post(ScrollVisibilityRunnable(this@IapNewUserEActivity, 1))
    }

    /**
     * This view is also the buy button that applyEdgeToEdge wires to buyCurrent.
     */
    override fun getAnimationView(): LottieAnimationView? {
        return animatorTextView
    }

    override fun getPrimaryTextView(): AppCompatTextView? {
        return primaryLabelView
    }

    override fun getSecondaryTextView(): AppCompatTextView? {
        return secondaryLabelView
    }

    override fun getCloseView(): View? {
        return closeButtonView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so any view setup run from there already sees the saved
        // state. Without the key it defaults to true.
        if (savedInstanceState != null) {
            isSwitchChecked = savedInstanceState.getBoolean("edk_b_isc", true)
        }

        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Written under the same key that onCreate reads back.
        outState.putBoolean("edk_b_isc", isSwitchChecked)
    }

}
