/*
 * Bottom sheet on a result screen that offers three option switches (ad, clarity, hd) above a
 * yearly-offer subtitle whose price text is highlighted. setupListeners looks up the views and
 * wires every switch to the companion's updateConfirmState, which moves the title and action
 * button between the processing and select states. The ad button, the action button and dismissal
 * go to handler objects that receive this dialog. Callers read the checked options through
 * collectSelectedOptions, and they call resetViews to show the first panel again and re-enable the
 * switches.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import ai.photo.enhancer.photoclear.view.CustomizableSwitch
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.device.setDebouncedClickListener
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.media2.setMappedText
import app.sheet.BaseBottomSheetDialog
import app.ui.actions.ResultActivityHolder
import log.LogUtil
import app.ext.localize as formatPrice

class ResultOptionsDialog(
    override val activity: ResultShowBaseActivity,
    private val listener: ResultActivityHolder
) : BaseBottomSheetDialog(activity) {

    /** The result screen this dialog was opened from, as its handlers reach it. */
    val host: ResultActivityHolder get() = listener
    /**
     * The hosting result activity, exposed for handlers that receive only the dialog.
     */
    val ownerContext: ResultShowBaseActivity get() = activity

    /**
     * The switch fields stay null until setupListeners finds them, so every read checks for null
     * first.
     */
    var adSwitch: CustomizableSwitch? = null
    var claritySwitch: CustomizableSwitch? = null
    var hdSwitch: CustomizableSwitch? = null

    /**
     * resetViews shows the first panel and hides the second one.
     */
    var firstPanel: View? = null
    var secondPanel: View? = null
    private var actionButton: AppCompatTextView? = null
    private var adTarget: View? = null

    /**
     * resetViews clears this flag.
     */
    var isBusy = false
    private var firstShow = true
    /**
     * Computed once, on first read: false on low-end devices, true otherwise.
     */
    private val fullscreenLazy: Lazy<Boolean> = lazy { !HardwareAccel.isLowEndDevice }
    /**
     * The view lookup is deferred until the first .value read, which happens in setupListeners
     * after the layout is inflated.
     */
    private val subtitleTextLazy = lazyFindViewById<AppCompatTextView>(R.id.subtitleText)
    private val titleTextLazy = lazyFindViewById<AppCompatTextView>(R.id.titleText)

    override fun getLayoutRes(): Int =
        R.layout.dialog_result_options

    override fun setupViews() {
        // Skipping the collapsed state means a downward drag hides the sheet instead of leaving it
        // half open.
        behavior.skipCollapsed = true

        if (!fullscreenLazy.value) {
            // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays; it is
            // set only on low-end devices.
            window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun setupListeners() {
        firstPanel = findViewById<View>(R.id.firstPanel)
        secondPanel = findViewById<View?>(R.id.secondPanel)
        adTarget = findViewById<View>(R.id.adRewardsButton)
        adSwitch = findViewById<CustomizableSwitch>(R.id.switchAd)
        claritySwitch = findViewById<CustomizableSwitch?>(R.id.switchClarity)
        hdSwitch = findViewById<CustomizableSwitch?>(R.id.switchHd)
        actionButton = findViewById<AppCompatTextView?>(R.id.actionButton)

        val textSubtitle = findViewById<AppCompatTextView?>(R.id.textSubtitle)

        textSubtitle?.setMappedText(R.string.desc_authorized_access)

        adSwitch?.setOnCheckedChangeListener(object : CustomizableSwitch.CheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                updateConfirmState(this@ResultOptionsDialog)
            }
        })

        claritySwitch?.setOnCheckedChangeListener(object : CustomizableSwitch.CheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                updateConfirmState(this@ResultOptionsDialog)
            }
        })

        hdSwitch?.setOnCheckedChangeListener(object : CustomizableSwitch.CheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                updateConfirmState(this@ResultOptionsDialog)
            }
        })

        // The debounced listeners drop rapid repeat taps. Both handlers get this dialog with kind
        // 0.
        adTarget?.setDebouncedClickListener(action = ResultClickHandler2(this, 0))
        actionButton?.setDebouncedClickListener(action = ResultTabsHandler(this, 0))


        setOnDismissListener(DialogDismissListener(this, 0))

        // Starts in the "processing" state; a switch change moves it to the select state once
        // any option is checked.
        setTitleState(false)

        // The base yearly product's offer price appears in either title. The trial variant is used
        // only when the trial product has an offer, and it receives "3" as its first argument.
        val item = SubscriptionHelper.yearlyBaseProduct()
        val price_tag: String = IapRepo.getInstance(activity).getOfferPrice(item.first, item.second)
        val item2 = SubscriptionHelper.yearlyTrialProduct()
        val title_tag: String
        title_tag = if (IapRepo.getInstance(activity).hasOfferForTag(item2.first, item2.second)) {
            activity.getString(R.string.restore_result_hd_title2, "3", formatPrice(activity, price_tag))
        } else {
            activity.getString(R.string.restore_result_hd_title, formatPrice(activity, price_tag))
        }

        // Highlight the part between <b> and </b>; the end index accounts for the removed "<b>"
        val firstIndex = title_tag.indexOf("<b>")
        // For example, "Get <b>HD</b> now" gives firstIndex 4 and indexOf("</b>") 9, so
        // secondIndex is 6. The stripped text "Get HD now" then gets its span over [4, 6), which
        // is "HD".
        var secondIndex = title_tag.indexOf("</b>") - 3
        val suffixStr = title_tag.replace("<b>", "").replace("</b>", "")
        // If either tag is missing, an index becomes negative and setSpan throws. The catch then
        // logs the error and shows the stripped text without any highlight.
        try {
            val madeHighlightTange = SpannableStringBuilder(suffixStr)
            val highlightColor = ForegroundColorSpan(
                ContextCompat.getColor(
                    activity,
                    R.color.cl_FFE300
                )
            )
            madeHighlightTange.setSpan(highlightColor, firstIndex, secondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            subtitleTextLazy.value?.setText(madeHighlightTange)
        } catch (e: Throwable) {
            LogUtil.logError("inwuess1", e)
            subtitleTextLazy.value?.setText(suffixStr)
        }
    }

    override fun show() {
        super.show()
        firstShow = true
    }

    /**
     * Makes back and outside touches dismiss the sheet again, and brings the switches back to an
     * editable state.
     */
    fun resetViews() {
        setCancelable(true)
        isBusy = false

        firstPanel?.setVisibility(View.VISIBLE)
        secondPanel?.setVisibility(View.GONE)
        adSwitch?.setEnabled(true)
        claritySwitch?.setEnabled(true)
        hdSwitch?.setEnabled(true)
    }

    /**
     * Names are joined in the fixed order ad, clarity, hd. For example, ad and hd checked gives
     * "ad_hd", and nothing checked gives null rather than an empty string.
     */
    fun collectSelectedOptions(): String? {
        val options: ArrayList<String> = ArrayList()
        if (adSwitch != null && adSwitch!!.getIsChecked()) options.add("ad")
        if (claritySwitch != null && claritySwitch!!.getIsChecked()) options.add("clarity")
        if (hdSwitch != null && hdSwitch!!.getIsChecked()) options.add("hd")

        return if (!options.isEmpty()) options.joinToString("_") else null
    }

    /**
     * true shows the select title and the generate button in black text. false shows the
     * processing title and the background button in white text.
     */
    private fun setTitleState(isFirstPage: Boolean) {
        if (isFirstPage) {
            titleTextLazy.value?.setText(activity.getString(R.string.redraw_option_title_select))
            actionButton?.setText(activity.getString(R.string.new_generate_title))
            actionButton?.setBackgroundResource(R.drawable.layer_stencil_result_1_bg)
            actionButton?.setTextColor(Color.BLACK)
        } else {
            titleTextLazy.value?.setText(activity.getString(R.string.progress_title_processing))
            actionButton?.setText(activity.getString(R.string.process_in_background_btn))
            actionButton?.setBackgroundResource(R.drawable.layer_filter_apply_bg)
            actionButton?.setTextColor(Color.WHITE)
        }
    }

    companion object {
        /**
         * Any checked switch shows the select state; only when all three are off does the
         * processing state show.
         */
        private fun updateConfirmState(dialog: ResultOptionsDialog) {
            // The three checks only choose which branch runs, and each checked branch leads to the
            // same select state.
            if (dialog.adSwitch != null && dialog.adSwitch!!.getIsChecked()) {
                dialog.setTitleState(true)
            } else if (dialog.claritySwitch != null && dialog.claritySwitch!!.getIsChecked()) {
                dialog.setTitleState(true)
            } else if (dialog.hdSwitch != null && dialog.hdSwitch!!.getIsChecked()) {
                dialog.setTitleState(true)
            } else {
                dialog.setTitleState(false)
            }
        }
    }
}
