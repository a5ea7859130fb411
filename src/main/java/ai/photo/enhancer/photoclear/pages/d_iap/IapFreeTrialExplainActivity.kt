/*
 * Shows a full-screen explanation of the free trial with a bold-marked title, three short text
 * lines including the yearly plan price, and a button that starts the purchase. The base activity
 * calls applyEdgeToEdge, which fills these texts and wires the button. The base activity also
 * reads the image, Lottie, title, subtitle and skip views through the overridden getters.
 * runWithViews lets a caller wait until a set of views has been laid out before acting on them.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.doOnLayout
import com.airbnb.lottie.LottieAnimationView
import app.iap.IapRepo
import app.device.setDebouncedClickListener
import app.helper.SubscriptionHelper
import app.media2.NumberFormatter
import app.ext.localize as localizePrice

open class IapFreeTrialExplainActivity : IapActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val container by uiView<View>(R.id.free_trial_explain_container)
    private val backButton by uiView<View>(R.id.btn_continue)
    @get:JvmName("getCloseViewValue") private val closeView by uiView<View>(R.id.cta_close)
    private val guideImage by uiView<AppCompatImageView>(R.id.guide_iap_guide_img)
    @get:JvmName("getAnimationViewValue") val animationView by uiView<LottieAnimationView>(R.id.guide_iap_anim_view)
    private val titleText by uiView<AppCompatTextView>(R.id.guide_iap_tv_1)
    @get:JvmName("getSubtitleTextValue") private val subtitleText by uiView<AppCompatTextView>(R.id.guide_iap_tv_2)

    override val usesFullscreen: Boolean
        get() = true

    override fun getContentView(): View? {
        return container
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_iap_free_trial_explain
    }

    override fun applyEdgeToEdge() {
        // The top inset goes on the toolbar back view before the base edge-to-edge handling runs.
        applyTopInset(R.id.iv_toolbar_back)
        super.applyEdgeToEdge()

        abortLogged = true

        findViewById<AppCompatTextView>(R.id.iap_title_desc).let { view ->
            var plainText = getString(R.string.iap_1_anim_title)
            // The closing index is reduced by 3 because the three-character opening tag is removed
            // first. Example: for x<b>ab</b>, start is 1 and end is 6 minus 3, so 3, which covers
            // ab in xab.
            val startIndex = plainText.indexOf("<b>")
            val endIndex = plainText.indexOf("</b>") - 3
            plainText = plainText.replace("<b>", "")
            plainText = plainText.replace("</b>", "")
            if (view != null) {
                // Plain text is set right away so the view has content, and the bold span replaces
                // it in the posted call below.
                view.text = plainText
            }
            view?.invalidate()
            // Styles the marked range once the title has been laid out
            view?.post {
                view.text = SpannableString(plainText).apply {
                    setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        val tlSearch = findViewById<AppCompatTextView>(R.id.tv_left)
        val tlExtend = findViewById<AppCompatTextView>(R.id.tv_center)
        val antiBanAddress = findViewById<AppCompatTextView>(R.id.tv_right)

        // Both lines insert the literal 3 into their strings.
        tlSearch?.text = getString(R.string.iap_3_anim_title, "3")
        tlExtend?.text = getString(R.string.grid_1_iap_subtitle, "3")

        val (productId, base) = SubscriptionHelper.yearlyBaseProduct()
        val yearlyPrice = IapRepo.getInstance(this)
            .getFormattedPrice(productId, base)
        // When IapRepo has no micros value, 29990000 micros is used instead.
        val yearlyPriceMicros = IapRepo.getInstance(this)
            .getPriceMicros(
                productId,
                base,
            ) ?: 29990000L
        val priceFormat = IapRepo.getInstance(this).getPriceFormat()
        // Divides the yearly micros by 52 and by 1,000,000 and formats the result with two
        // decimals in the current locale. With 29990000 that is about 0.577, shown to two decimals
        // before the store's price format is applied. Any error here yields null instead of
        // failing setup.
        val yearlyMonthlyPrice =
            try {
                priceFormat.format(
                    NumberFormatter.formatNumber(
                        yearlyPriceMicros / 52f / 1000000f,
                        resources.configuration.locales[0],
                        2,
                        null,
                    ),
                )
            } catch (ignored: Throwable) {
                null
            }
        // The text takes the localized yearly price and the localized divided price, in that
        // order.
        antiBanAddress?.text =
            getString(
                R.string.buy_annual_plan,
                localizePrice(this, yearlyPrice),
                yearlyMonthlyPrice?.let { localizePrice(this, it) },
            )

        // The button runs the same purchase as onPurchaseClicked.
        backButton?.setDebouncedClickListener { onPurchaseClicked() }
    }

    /**
     * Purchases from this screen are launched under the fixed origin 3dfree.
     */
    override fun onPurchaseClicked() {
        launchPurchase("3dfree")
    }

    override val isCloseable: Boolean
        get() = false

    /**
     * These getters hand this layout's views to the base class.
     */
    override fun getImageView(): AppCompatImageView? {
        return guideImage
    }

    override fun getLottieView(): LottieAnimationView? {
        return animationView
    }

    override fun getTitleView(): AppCompatTextView? {
        return titleText
    }

    override fun getSubtitleView(): AppCompatTextView? {
        return subtitleText
    }

    override fun getSkipView(): View? {
        return closeView
    }

    /** Runs [action] once every given view has been laid out (at once when all already are). */
    fun runWithViews(skipView: View?, lottieView: View?, titleView: View?, subtitleView: View?, action: () -> Any?) {
        // Null views and views already laid out are dropped. Otherwise a counter starts at the
        // number still pending, and each view's one-time layout callback lowers it, so action runs
        // once, after the last of them lays out. With two pending views, it runs on the second
        // callback.
        val pending = listOfNotNull(skipView, lottieView, titleView, subtitleView).filter { !it.isLaidOut }
        if (pending.isEmpty()) {
            action()
            return
        }
        var left = pending.size
        pending.forEach { view -> view.doOnLayout { if (--left == 0) action() } }
    }
}
