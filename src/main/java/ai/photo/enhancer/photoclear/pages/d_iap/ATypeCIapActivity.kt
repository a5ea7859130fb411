/*
 * Shows a paywall whose content flips between two text sets as a switch toggles. With the switch
 * on, it shows one set of titles, features, a hint carrying the yearly base price and a buy button
 * with a price. With it off, it shows another set and a try-now button. The switch state lives in
 * checked; onCreate restores it from the saved bundle before the base setup, and
 * onSaveInstanceState writes it back under the same key. applyEdgeToEdge wires the switch, the
 * price button and a posted dispatch; onCheckedChanged then rewrites every text view, and both
 * hint texts are built once and cached.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import app.iap.IapRepo
import app.helper.SubscriptionHelper
import app.splash.DispatchRunnable
import app.iap.callbacks.ActionDispatcher
import app.iap.callbacks.DrawableCenteredSpan as FontSpan
import app.effects.gradient.GradientSpan
import app.effects.gradient.BaseView
import app.media2.NumberFormatter.formatNumber
import app.media2.resourceText
import app.ext.localize as formatPrice
import app.device.setDebouncedClickListener
import log.LogUtil
import fonts.FontResources
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RCustomSwitch
import ai.photo.enhancer.photoclear.brarelor.widght.GradientTextView
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Implements CheckedChangeListener so the agree switch can report toggles to onCheckedChanged.
 */
open class ATypeCIapActivity : ABaseIapActivity(), BaseView.CheckedChangeListener {

    /**
     * Each view is held through createStateFlow by its id and read via .value, which may be null,
     * so every access below is null-safe.
     */
    private val iconView = createStateFlow<AppCompatImageView>(R.id.g_iv_calibration_process_icon)
    private val titleView = createStateFlow<GradientTextView>(R.id.xq_t)
    private val subtitleView1 = createStateFlow<AppCompatTextView>(R.id.ndx_t)
    private val subtitleView2 = createStateFlow<AppCompatTextView>(R.id.it_txt)
    private val featureView2 = createStateFlow<AppCompatTextView>(R.id.z_tv1)
    private val featureView1 = createStateFlow<AppCompatTextView>(R.id.wi_tv1)
    private val featureView3 = createStateFlow<AppCompatTextView>(R.id.w_tv1)
    private val featureView4 = createStateFlow<AppCompatTextView>(R.id.zt_txt)
    private val hintView = createStateFlow<AppCompatTextView>(R.id.l_txt)
    private val backgroundView = createStateFlow<View>(R.id.i_txt)
    val agreeSwitch = createStateFlow<RCustomSwitch>(R.id.op_rcs)
    private val priceView = createStateFlow<AppCompatTextView>(R.id.nea_txt)
    /**
     * Starts true unless onCreate restores a saved value, and selects which text set
     * onCheckedChanged shows.
     */
    private var checked = true
    /**
     * Hint texts for each switch state, built on first use and reused on every later toggle, so
     * the yearly price inside them is read only once per activity instance.
     */
    private var cachedDisagreeText: SpannableString? = null
    private var cachedAgreeText: SpannableString? = null

    override fun getLayoutId(): Int = R.layout.f_activity_a_type_c_iap

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        // The switch is put into the state held in checked, which may have been restored in
        // onCreate before this runs.
        agreeSwitch.value?.setOnCheckedChangeListener(this)
        agreeSwitch.value?.setChecked(checked, false, false)

        // Taps on the price button go to ActionDispatcher with code 0, through a debounced
        // listener.
        priceView.value?.setDebouncedClickListener(action = ActionDispatcher(this, 0))

        // post defers DispatchRunnable until work already queued on the UI thread has run.
        loadingView.value?.post(DispatchRunnable(this, 2))
    }

    override fun onCheckedChanged(b: Boolean) {
        // Every view is rewritten on each call from the new state alone, so the screen matches the
        // last toggle whatever was shown before.
        checked = b
        if (checked) {
            iconView.value?.setImageResource(R.drawable.v_shape_iap_r)
            titleView.value?.let {
                setTextWithBold(R.string.title_iap_c_2, it)
                it.requestLayout()
            }
            subtitleView1.value?.text = getString(R.string.f_iap_c2_subtitle_1)
            subtitleView2.value?.text = getString(R.string.f_iap_c2_subtitle_2)

            // Two feature lines share one format string and differ only in the number passed in,
            // "2" and "3".
            featureView2.value?.text = getString(R.string.f_iap_c2_f_2, "2")
            featureView1.value?.text = getString(R.string.f_iap_c2_f_1)
            featureView3.value?.text = getString(R.string.f_iap_c2_f_2, "3")
            featureView4.value?.text = getString(R.string.f_iap_c2_f_3)

            // The hint takes a trial count of "3" and the yearly base product's localized price,
            // then its <b>…</b> segment is set in a font from FontResources.
            if (cachedAgreeText == null) {
                val base = SubscriptionHelper.yearlyBaseProduct()
                val rawText = getString(
                    R.string.f_iap_c2_h_1,
                    "3",
                    formatPrice(IapRepo.getInstance(this).getPriceText(base.first, base.second))
                )
                val startIndex = rawText.indexOf("<b>")
                // Subtracting half of "<b></b>".length (7/2 = 3) removes the opening tag's length,
                // since the end is measured after "<b>" is stripped: for "a<b>xy</b>z", start is
                // 1, "</b>" is at 6, end is 3, and in "axyz" the range 1..3 covers "xy".
                val endIndex = rawText.indexOf("</b>") - "<b></b>".length / 2
                val text = rawText.replace("<b>", "").replace("</b>", "")
                // If the string has no tags, start is -1 and setSpan throws; the catch then logs
                // and falls back to the stripped text with no font span.
                try {
                    val builder = SpannableStringBuilder(text)
                    builder.setSpan(
                        FontSpan(FontResources.getFont(this, 2131296257)),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    cachedAgreeText = SpannableString(builder)
                } catch (t: Throwable) {
                    LogUtil.logError("inguess", t)
                    cachedAgreeText = SpannableString(text)
                }
            }
            hintView.value?.text = cachedAgreeText
            backgroundView.value?.setBackgroundResource(R.drawable.v_shape_iap_c4)
            // The button shows the repo's price format applied to formatNumber's result for 0,
            // using the first locale of the current configuration.
            val priceFormat = IapRepo.getInstance(this).getPriceFormat()
            val locale = resources.configuration.locales.get(0)
            val price = priceFormat.format(formatNumber(0, locale, 2, "0.00"))
            priceView.value?.text = getString(
                R.string.f_common_iap_button_buy,
                formatPrice(price)
            )
        } else {
            iconView.value?.setImageResource(R.drawable.v_shape_iap_r2)
            titleView.value?.let {
                setTextWithBold(R.string.title_iap_c_1, it)
                it.requestLayout()
            }
            subtitleView1.value?.text = getString(R.string.f_iap_c1_subtitle_1)
            subtitleView2.value?.text = getString(R.string.f_iap_c1_subtitle_2)

            featureView2.value?.text = resourceText(R.string.f_iap_c_f_2)
            featureView1.value?.text = resourceText(R.string.f_iap_c1_f_1)
            featureView3.value?.text = getString(R.string.f_iap_c1_f_2)
            featureView4.value?.text = getString(R.string.f_iap_c1_f_3)

            // Built the same way as the checked-state hint, but from f_iap_c_h_2 with only the
            // price inserted, and with its own log tag.
            if (cachedDisagreeText == null) {
                val base = SubscriptionHelper.yearlyBaseProduct()
                val rawText = getString(
                    R.string.f_iap_c_h_2,
                    formatPrice(IapRepo.getInstance(this).getPriceText(base.first, base.second))
                )
                val startIndex = rawText.indexOf("<b>")
                val endIndex = rawText.indexOf("</b>") - "<b></b>".length / 2
                val text = rawText.replace("<b>", "").replace("</b>", "")
                try {
                    val builder = SpannableStringBuilder(text)
                    builder.setSpan(
                        FontSpan(FontResources.getFont(this, 2131296257)),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    cachedDisagreeText = SpannableString(builder)
                } catch (t: Throwable) {
                    LogUtil.logError("inwuess1", t)
                    cachedDisagreeText = SpannableString(text)
                }
            }
            hintView.value?.text = cachedDisagreeText
            backgroundView.value?.setBackgroundResource(2131232143)

            // With the switch off, the button offers a trial instead of showing a price.
            priceView.value?.text = getString(R.string.f_common_iap_button_try_now)
        }
    }

    /**
     * Uses the same tag stripping and range arithmetic as the hints, but the bold segment gets a
     * two-color gradient span; when a tag is missing, the catch sets the plain stripped text.
     */
    fun setTextWithBold(resId: Int, view: GradientTextView) {
        val rawText = getString(resId)
        val startIndex = rawText.indexOf("<b>")
        val endIndex = rawText.indexOf("</b>") - "<b></b>".length / 2
        val text = rawText.replace("<b>", "")
            .replace("</b>", "")
        try {
            val builder = SpannableStringBuilder(text)
            val colors = intArrayOf(Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F"))
            builder.setSpan(
                GradientSpan(null, colors),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The SPANNABLE buffer type keeps the span when the view stores the text.
            view.setText(builder, TextView.BufferType.SPANNABLE)
        } catch (t: Throwable) {
            LogUtil.logError("infuess", t)
            view.setText(text)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // styleType and the restored checked value are both set before super.onCreate, so they are
        // in place for anything the base onCreate runs.
        styleType = "C"
        savedInstanceState?.let {
            // Defaults to true when the key is absent; the key must match the one written in
            // onSaveInstanceState.
            checked = it.getBoolean("edk_b_isc", true)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("edk_b_isc", checked)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
