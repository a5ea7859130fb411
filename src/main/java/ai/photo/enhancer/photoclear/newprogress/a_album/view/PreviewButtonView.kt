/*
 * Renders the bottom action bar of the preview screen as a ConstraintLayout that inflates its own
 * layout and switches between two button sets: an enhance button with a secondary plus button for
 * non-subscribers, and a single premium layout for subscribers. update is the entry point. It
 * records the subscription flag, attaches click listeners and hides the ad-loading indicator. It
 * then fills texts, icons and visibility for the given process type through setSubscribeView or
 * setUnSubscribeView. The subscribed field is the shared state that later calls to
 * showEnhanceButton and setButtonEnabled read to choose which set to touch, so they act on
 * whatever update last stored. Label lookups map fixed integer process codes to string resources
 * and return an empty string for unknown codes.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album.view

import ai.photo.enhancer.photoclear.ActivityResultHelper
import ai.photo.enhancer.photoclear.ClickListener
import ai.photo.enhancer.photoclear.EnhanceClickListener
import ai.photo.enhancer.photoclear.Logger2
import ai.photo.enhancer.photoclear.NoOpClickListener
import ai.photo.enhancer.photoclear.PlusClickListener
import ai.photo.enhancer.photoclear.PortraitIVInitializer
import ai.photo.enhancer.photoclear.ProcessClickListener
import ai.photo.enhancer.photoclear.ProcessTypeMatcher
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.StringFog
import ai.photo.enhancer.photoclear.TextStyler
import ai.photo.enhancer.photoclear.newprogress.b_preview.PreviewActions

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

/**
 * Only the two-argument constructor exists, and the default style attribute passed to
 * ConstraintLayout is always 0.
 */
class PreviewButtonView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Nothing in this class calls these methods directly; the listener objects built in
     * setupListeners receive this view, and through it the public callback field.
     */
    interface ButtonCallback {
        fun onEnhanceClicked()
        fun onPremiumClicked()
    }

    /**
     * Being lazy, whatever PortraitIVInitializer produces is computed only when
     * getPortraitIVForPremium first runs, which happens after the init block below has inflated
     * the layout.
     */
    private val portraitIVForPremiumLazy = lazy(PortraitIVInitializer(this@PreviewButtonView))

    /**
     * Property initializers and init blocks run in declaration order, so this inflation must stay
     * above the findViewById fields below; moved under them, those lookups would run on an empty
     * layout and the fields would be null.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_preview_bottom_button_view, this, true)
    }

    /**
     * Each view is looked up once. Uses go through safe calls or null checks, so a layout missing
     * one of these ids skips that step instead of throwing.
     */
    private val enhanceAdLoadingLayout = findViewById<View>(R.id.ll_enhance_ad_loading)
    private val adLoadingAnimation = findViewById<LottieAnimationView>(R.id.lav_ad_loading)
    /**
     * Set only by update, and only when it gets a non-null subscription flag; otherwise the
     * previous value is kept.
     */
    var callback: ButtonCallback? = null
    private val enhanceButton = findViewById<View>(R.id.ll_enhance_button)
    private val enhanceForPremiumLayout =
        findViewById<View>(R.id.ll_enhance_for_premium)
    private val enhanceForPremiumText = findViewById<TextView>(R.id.tv_enhance_for_premium)
    private val enhancePlusButton = findViewById<View>(R.id.ll_enhance_plus_button)
    private val enhanceText = findViewById<TextView>(R.id.tv_enhance)
    private val processTypeIcon = findViewById<ImageView>(R.id.iv_enhance_process_type)
    private val enhanceHintText = findViewById<TextView>(R.id.tv_enhance_bt_hint)
    private val enhancePlusText = findViewById<TextView>(R.id.tv_enhance_plus_bt)
    private val enhancePlusHintText = findViewById<TextView>(R.id.tv_enhance_plus_bt_hint)
    /**
     * Last subscription state passed to update. It starts false, so before the first non-null
     * update, showEnhanceButton and setButtonEnabled treat the view as non-subscribed.
     */
    private var subscribed = false
    /**
     * The first call triggers the lazy initializer, and the result is cast to a nullable View.
     */
    private fun getPortraitIVForPremium(): View? {
        return (this.portraitIVForPremiumLazy.value as View?)
    }

    /**
     * Switches to the single premium layout: it hides the enhance button and its hint, and shows
     * the portrait image and process-type icon only for types isPortraitType accepts. It then
     * picks the label. Types accepted by ProcessTypeMatcher, isSpecialType or isWandType get a
     * formatted label on both the premium and plus texts. Otherwise code 9434123, cartoon types
     * and portrait types hide the plus button and restyle the premium text, and any other type is
     * only logged.
     */
    private fun setSubscribeView(processType: Int) {
        enhanceHintText?.visibility = View.GONE
        enhancePlusText?.visibility = View.VISIBLE
        enhancePlusHintText?.visibility = View.VISIBLE
        processTypeIcon?.visibility =
            if (ActivityResultHelper.isPortraitType(processType)) View.VISIBLE else View.GONE
        enhanceButton?.visibility = View.GONE
        enhanceForPremiumLayout?.visibility = View.VISIBLE
        getPortraitIVForPremium()?.visibility =
            if (!ActivityResultHelper.isPortraitType(processType)) View.GONE else View.VISIBLE
        if (enhanceForPremiumText != null) {
            // For a portrait type, width gets -2 and height -1; for any other type the two values
            // are swapped. The cast throws if the text's parent does not use LinearLayout params.
            val layoutParams2 = enhanceForPremiumText.layoutParams as LinearLayout.LayoutParams
            layoutParams2.width =
                if (ActivityResultHelper.isPortraitType(processType)) -2 else -1
            layoutParams2.height =
                if (!ActivityResultHelper.isPortraitType(processType)) -1 else -2
            enhanceForPremiumText.layoutParams = layoutParams2
        }
        // The three negated checks are joined with AND, so the else branch runs as soon as any one
        // of them holds.
        if (!ProcessTypeMatcher.matches(
                processType,
                ActivityResultHelper
            )
            && !ActivityResultHelper.isSpecialType(processType)
            && !ActivityResultHelper.isWandType(processType)
        ) {
            // The literal code is tested before the cartoon and portrait checks, so it wins if
            // either of those would also accept it.
            if (processType == 9434123) {
                enhancePlusButton?.visibility = View.GONE
                enhanceForPremiumText?.let {
                    TextStyler.apply(
                        this@PreviewButtonView,
                        2131951901,
                        it
                    )
                }
            } else if (ActivityResultHelper.isCartoonType(
                    processType
                )
            ) {
                enhancePlusButton?.visibility = View.GONE
                enhanceForPremiumText?.let {
                    TextStyler.apply(
                        this@PreviewButtonView,
                        2131951898,
                        it
                    )
                }
            } else if (ActivityResultHelper.isPortraitType(processType)) {
                enhancePlusButton?.visibility = View.GONE
                enhanceForPremiumText?.let {
                    TextStyler.apply(
                        this@PreviewButtonView,
                        2131952227,
                        it
                    )
                }
            } else {
                Logger2.log(
                    "PreviewButtonView setUnSubscribeView: processType = " + processType
                )
            }
        } else {
            if (enhancePlusText != null) {
                val plusLayoutParams = enhancePlusText.layoutParams as LinearLayout.LayoutParams
                plusLayoutParams.height = -1
                enhancePlusText.layoutParams = plusLayoutParams
            }
            // getButtonText serves as the format pattern with one argument. For a code outside its
            // ten listed values the pattern is empty, so both texts end up empty.
            enhanceForPremiumText?.text =
                String.format(
                    getButtonText(processType),
                    StringFog.decrypt(
                        "",
                        ""
                    )
                )
            enhancePlusText?.text =
                String.format(
                    getButtonText(processType),
                    StringFog.decrypt(
                        "",
                        ""
                    )
                )
            // The plus hint is hidden only on this branch; the other branch leaves it visible as
            // set at the top of the method.
            enhancePlusHintText?.visibility = View.GONE
        }
    }

    /**
     * Shows the enhance button, its hint and the icon, hides the premium layout, then fills five
     * views per type: main label, icon, hint, plus label and plus hint. The checks run in the
     * order matcher, colorize, cartoon, wand, portrait, and the first true one wins. A type none
     * of them accepts is only logged, so texts and icon keep whatever an earlier call set.
     */
    private fun setUnSubscribeView(processType: Int) {
        enhanceHintText?.visibility = View.VISIBLE
        processTypeIcon?.visibility = View.VISIBLE
        enhancePlusText?.visibility = View.VISIBLE
        enhancePlusHintText?.visibility = View.VISIBLE
        enhanceButton?.visibility = View.VISIBLE
        enhanceForPremiumLayout?.visibility = View.GONE
        if (ProcessTypeMatcher.matches(
                processType,
                ActivityResultHelper
            )
        ) {
            // Only this branch takes labels from the code lookups. They return an empty string for
            // codes they do not list, even when ProcessTypeMatcher accepted the type.
            enhanceText?.text =
                getNormalButtonStringForUnSubscriber(processType)
            processTypeIcon?.setImageResource(R.drawable.ic_magic_wand)
            // The main hint gets the same TextStyler argument in every branch; only the main
            // label, icon, plus label and plus hint differ between types.
            enhanceHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131952468,
                    it
                )
            }
            enhancePlusText?.text =
                getAdButtonStringForUnSubscriber(processType)
            enhancePlusHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131951753,
                    it
                )
            }
        } else if (ActivityResultHelper.isColorizeType(
                processType
            )
        ) {
            enhanceText?.let { TextStyler.apply(this@PreviewButtonView, 2131951853, it) }
            processTypeIcon?.setImageResource(R.drawable.ic_magic_colorize)
            enhanceHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131952468,
                    it
                )
            }
            enhancePlusText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131951901,
                    it
                )
            }
            enhancePlusHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131952232,
                    it
                )
            }
        } else if (ActivityResultHelper.isCartoonType(
                processType
            )
        ) {
            enhanceText?.let { TextStyler.apply(this@PreviewButtonView, 2131951844, it) }
            processTypeIcon?.setImageResource(R.drawable.ic_icon_cartoon)
            enhanceHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131952468,
                    it
                )
            }
            enhancePlusText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131951898,
                    it
                )
            }
            enhancePlusHintText?.let { TextStyler.apply(this@PreviewButtonView, 2131951753, it) }
        } else if (ActivityResultHelper.isWandType(
                processType
            )
        ) {
            enhanceText?.let { TextStyler.apply(this@PreviewButtonView, 2131951840, it) }
            processTypeIcon?.setImageResource(R.drawable.ic_magic_wand)
            enhanceHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131952468,
                    it
                )
            }
            enhancePlusText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131951897,
                    it
                )
            }
            enhancePlusHintText?.let { TextStyler.apply(this@PreviewButtonView, 2131951753, it) }
        } else if (ActivityResultHelper.isPortraitType(
                processType
            )
        ) {
            enhanceText?.let { TextStyler.apply(this@PreviewButtonView, 2131952027, it) }
            processTypeIcon?.setImageResource(R.drawable.ic_icon_portraits)
            enhanceHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131952468,
                    it
                )
            }
            enhancePlusText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131952227,
                    it
                )
            }
            enhancePlusHintText?.let {
                TextStyler.apply(
                    this@PreviewButtonView,
                    2131951899,
                    it
                )
            }
        } else {
            Logger2.log(
                "PreviewButtonView setUnSubscribeView: processType = " + processType
            )
        }
    }

    /**
     * Called from update and from setButtonEnabled when re-enabling. Each call replaces all three
     * listeners, and isSubscriber reaches only the plus button's listener.
     */
    private fun setupListeners(isSubscriber: Boolean) {
        enhanceButton?.setOnClickListener(EnhanceClickListener(this@PreviewButtonView))
        enhanceForPremiumLayout?.setOnClickListener(ProcessClickListener(this@PreviewButtonView))
        enhancePlusButton?.setOnClickListener(PlusClickListener(isSubscriber, this@PreviewButtonView))
    }

    /**
     * Maps five process codes to string resources; for example, 2134523 reads resource 2131951840
     * through the view's context. Any other code, including paired codes that getButtonText
     * accepts such as 2134524, is logged and yields an empty string.
     */
    private fun getNormalButtonStringForUnSubscriber(processType: Int): String {
        val context: Context
        val i: Int
        when (processType) {
            1023341 -> {
                context = getContext()
                i = 2131952014
            }
            2134523 -> {
                context = getContext()
                i = 2131951840
            }
            3632424 -> {
                context = getContext()
                i = 2131951877
            }
            4331414 -> {
                context = getContext()
                i = 2131951908
            }
            5343125 -> {
                context = getContext()
                i = 2131951910
            }
            else -> {
                Logger2.log(
                    "PreviewButtonView getNormalButtonStringForUnSubscriber: processType = " + processType
                )
                return ""
            }
        }
        val string = context.getString(i)
        return string
    }

    /**
     * Uses the same five codes as getNormalButtonStringForUnSubscriber but different resources,
     * and feeds the plus label. Unlisted codes also give an empty string after logging.
     */
    private fun getAdButtonStringForUnSubscriber(processType: Int): String {
        val context: Context
        val i: Int
        when (processType) {
            1023341 -> {
                context = getContext()
                i = 2131952226
            }
            2134523 -> {
                context = getContext()
                i = 2131951897
            }
            3632424 -> {
                context = getContext()
                i = 2131951900
            }
            4331414 -> {
                context = getContext()
                i = 2131951902
            }
            5343125 -> {
                context = getContext()
                i = 2131951903
            }
            else -> {
                Logger2.log(
                    "PreviewButtonView getNormalButtonStringForUnSubscriber: processType = " + processType
                )
                return ""
            }
        }
        val string = context.getString(i)
        return string
    }

    // Each process type and the type right after it share one button label
    fun getButtonText(processType: Int): String {
        val context: Context
        val i: Int
        when (processType) {
            1023341,
            1023342 -> {
                context = getContext()
                i = 2131952476
            }
            2134523,
            2134524 -> {
                context = getContext()
                i = 2131951926
            }
            3632424,
            3632425 -> {
                context = getContext()
                i = 2131951927
            }
            4331414,
            4331415 -> {
                context = getContext()
                i = 2131951928
            }
            5343125,
            5343126 -> {
                context = getContext()
                i = 2131951929
            }
            else -> {
                Logger2.log(
                    "PreviewButtonView setUnSubscribeView: processType = " + processType
                )
                return ""
            }
        }
        val string = context.getString(i)
        return string
    }

    /**
     * Ends the ad-loading state: it pauses the animation, hides its layout and reveals the button
     * set that matches subscribed. It does not hide the other set; update runs it just before
     * setSubscribeView or setUnSubscribeView, which do that.
     */
    fun showEnhanceButton() {
        adLoadingAnimation?.pauseAnimation()
        enhanceAdLoadingLayout?.visibility = View.GONE
        if (this.subscribed) {
            enhanceForPremiumLayout?.visibility = View.VISIBLE
        } else {
            enhanceButton?.visibility = View.VISIBLE
        }
    }

    /**
     * A null isSubscribed leaves everything untouched, including callback. Otherwise subscribed is
     * written first, because showEnhanceButton and later setButtonEnabled calls read it.
     */
    fun update(isSubscribed: Boolean?, processType: Int, callback: PreviewActions) {
        if (isSubscribed != null) {
            this.subscribed = isSubscribed
            setupListeners(isSubscribed)
            this.callback = callback
            showEnhanceButton()
            if (isSubscribed) {
                setSubscribeView(processType)
            } else {
                setUnSubscribeView(processType)
            }
        }
    }

    /**
     * For subscribers, only the premium layout's clickability and its text's alpha change; its
     * enabled state and listener stay as they were. For non-subscribers, both buttons are enabled
     * or disabled, the enhance button is dimmed to 0.6 alpha, and the plus text switches between
     * two colors.
     */
    fun setButtonEnabled(isEnabled: Boolean) {
        if (this.subscribed) {
            enhanceForPremiumLayout?.isClickable = isEnabled
            if (isEnabled) {
                enhanceForPremiumText?.alpha = 1.0f
            } else {
                enhanceForPremiumText?.alpha = 0.6f
            }
        } else {
            enhanceButton?.isEnabled = isEnabled
            enhancePlusButton?.isEnabled = isEnabled
            if (isEnabled) {
                enhanceButton?.alpha = 1.0f
                enhancePlusText?.setTextColor(-16777216)
            } else {
                enhanceButton?.alpha = 0.6f
                enhancePlusText?.setTextColor(Color.parseColor(StringFog.decrypt("", "")))
            }
            // Re-enabling reattaches the listeners through setupListeners, because the disabled
            // path below replaces the listeners on both buttons.
            if (isEnabled) {
                setupListeners(this@PreviewButtonView.subscribed)
                return
            }
            enhanceButton?.setOnClickListener(NoOpClickListener())
            enhancePlusButton?.setOnClickListener(ClickListener(0))
        }
    }
}
