/*
 * Shows a bottom-sheet rating dialog with five tappable star images, a large rating image that
 * fades between drawables, and pulse images plus a ripple view shown before a score is picked.
 * setupListeners looks up every view and wires each star and the submit button to a listener
 * object built around this dialog. It also prepares two alpha animators, paints a gradient on the
 * thank-you text and posts a delayed task. showStage records selectedRating, redraws stars and
 * texts through animateImageSwap, and sets isShowGreetings. onPulseUpdate reads that flag to pause
 * the pulse animation and hide the pulse images, so the flag is the state that pulse animation and
 * rating selection share.
 */
package app.animation.ripple

import ai.photo.enhancer.photoclear.R

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.r.StarRippleView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.avatar.repo.RatePromptManager.RateListener
import app.effects.gradient.MultiActionClickListener
import app.photo.actions.ActionClickListener
import app.photo.actions.MultiClickListener
import app.photo.ui2.IndexClickListener
import app.result.ui.OptionClickListener
import app.sheet.BaseBottomSheetDialog

/**
 * isCancelable controls both back-press and outside-touch dismissal in setupViews, and mListener
 * is exposed again through listener.
 */
class RatingDialog(
    val mContext: Activity,
    val isCancelable: Boolean,
    val mListener: RateListener
) : BaseBottomSheetDialog(mContext) {

    /**
     * View references stay null until setupListeners looks them up, and every use goes through ?.
     * so a layout missing one of these ids only skips that view's updates.
     */
    var textRateTitle: AppCompatTextView? = null
    var textRating: AppCompatTextView? = null
    var textMessage: AppCompatTextView? = null
    var textThankYou: AppCompatTextView? = null
    var group: Group? = null
    var imgTapToRate1: AppCompatImageView? = null
    var imgTapToRate2: AppCompatImageView? = null
    var imgTapToRate3: AppCompatImageView? = null
    var imgTapToRate4: AppCompatImageView? = null
    var imgTapToRate5: AppCompatImageView? = null
    var btnSubmit: AppCompatTextView? = null
    var imgRate: AppCompatImageView? = null

    // Pulse animation images
    var imgPulse1: AppCompatImageView? = null
    var imgPulse2: AppCompatImageView? = null
    var imgPulse3: AppCompatImageView? = null
    var imgPulse4: AppCompatImageView? = null
    var imgPulse5: AppCompatImageView? = null

    // StarRippleView
    var starRippleView: StarRippleView? = null

    /**
     * Current score from 0 to 5 as set by showStage; 0, the DEFAULT_STEP, means nothing has been
     * picked and keeps the submit button disabled.
     */
    var selectedRating = DEFAULT_STEP
    /**
     * Set to true by the first showStage call and never cleared in this class, so after any pick
     * onPulseUpdate keeps pausing the pulse animation it is given.
     */
    var isShowGreetings = false
    
    /**
     * Alpha fades built in setupListeners for imgRate only; both stay null if iv_rate is not
     * found, in which case animateImageSwap changes nothing.
     */
    var animatorScaleDown: ObjectAnimator? = null
    var animatorScaleUp: ObjectAnimator? = null
    
    // List of pulse images for easy reference
    val pulseImages = mutableListOf<AppCompatImageView>()

    /** The pulse images, listener and ripple view under the names the animation listeners use. */
    val pulseImage1: AppCompatImageView? get() = imgPulse1
    val pulseImage2: AppCompatImageView? get() = imgPulse2
    val pulseImage3: AppCompatImageView? get() = imgPulse3
    val pulseImage4: AppCompatImageView? get() = imgPulse4
    val pulseImage5: AppCompatImageView? get() = imgPulse5
    val rippleView: StarRippleView? get() = starRippleView
    val listener: RateListener get() = mListener

    override fun getLayoutRes(): Int =
        R.layout.ratingrate_dialog_view

    override fun setupViews() {
        setCanceledOnTouchOutside(isCancelable)
        setCancelable(isCancelable)
        // skipCollapsed with isHideable false keeps the sheet out of the collapsed state and stops
        // drag-to-hide, so dismissal comes from back or outside touch when isCancelable allows it,
        // or from code.
        behavior.skipCollapsed = true
        behavior.isHideable = false
    }

    /**
     * Besides listeners, this performs all view lookups and one-time visual setup; showStage and
     * animateImageSwap rely on the views and animators it creates.
     */
    override fun setupListeners() {
        imgRate = findViewById(R.id.iv_rate)
        textRateTitle = findViewById(R.id.tv_title)
        textRating = findViewById(R.id.tv_text_rating)
        textMessage = findViewById(R.id.tv_message)
        textThankYou = findViewById(R.id.tv_text_thankyou)
        group = findViewById(R.id.group)
        
        imgTapToRate1 = findViewById(R.id.img_tap_to_rate_1)
        imgTapToRate2 = findViewById(R.id.img_tap_to_rate_2)
        imgTapToRate3 = findViewById(R.id.img_tap_to_rate_3)
        imgTapToRate4 = findViewById(R.id.img_tap_to_rate_4)
        imgTapToRate5 = findViewById(R.id.img_tap_to_rate_5)
        btnSubmit = findViewById(R.id.btn_submit)

        // Initialize pulse images
        imgPulse1 = findViewById(R.id.img_pulse_1)
        imgPulse2 = findViewById(R.id.img_pulse_2)
        imgPulse3 = findViewById(R.id.img_pulse_3)
        imgPulse4 = findViewById(R.id.img_pulse_4)
        imgPulse5 = findViewById(R.id.img_pulse_5)
        
        // Initialize StarRippleView
        starRippleView = findViewById(R.id.rippleView)
        
        // Add pulse images to list
        pulseImages.apply {
            // Only pulse images that were found are added, so pulseImages can hold fewer than five
            // entries and the hide loops simply skip missing ones.
            imgPulse1?.let { add(it) }
            imgPulse2?.let { add(it) }
            imgPulse3?.let { add(it) }
            imgPulse4?.let { add(it) }
            imgPulse5?.let { add(it) }
        }

        // Set click listeners
        btnSubmit?.isEnabled = false
        // Each star gets a different listener class built with this dialog and, for stars two to
        // five, an integer argument; those integers do not follow the star order, so check each
        // class before changing this mapping.
        imgTapToRate1?.setOnClickListener(AutoBeautifyState(this))
        imgTapToRate2?.setOnClickListener(MultiClickListener(this, 3))
        imgTapToRate3?.setOnClickListener(ActionClickListener(this, 1))
        imgTapToRate4?.setOnClickListener(IndexClickListener(this, 2))
        imgTapToRate5?.setOnClickListener(MultiActionClickListener(this, 4))
        btnSubmit?.setOnClickListener(OptionClickListener(this, 1))

        // Set initial text
        textRateTitle?.text = context.getString(R.string.request_rate_app,
            context.getString(R.string.EditZen)
        )

        // Set up fade animators for swapping the rating image (imgRate)
        val rate = imgRate
        if (rate != null) {
            // Each fade lasts 100 ms with linear timing, so a full image swap takes about 200 ms:
            // alpha 1 to 0.4, drawable change, then 0.4 back to 1.
            val fadeDuration = 100L // ms
            animatorScaleDown = ObjectAnimator.ofFloat(rate, "alpha", 1f, 0.4f).apply {
                duration = fadeDuration
                interpolator = LinearInterpolator()
            }
            
            animatorScaleUp = ObjectAnimator.ofFloat(rate, "alpha", 0.4f, 1f).apply {
                duration = fadeDuration
                interpolator = LinearInterpolator()
            }
        }

        // Apply gradient to the highlighted text
        val gradientText = textThankYou
        if (gradientText != null) {
            val colors = intArrayOf(
                Color.parseColor("#FFDE3C"),
                Color.parseColor("#F763FF"),
                Color.parseColor("#0096FF"),
                Color.parseColor("#1A6BFB")
            )
            val positions = floatArrayOf(0.0f, 0.25f, 0.5f, .75f)
            // The gradient end is estimated as textSize times character count rather than measured
            // width; for example 40 px text with 12 characters spans 480 px, the last color fills
            // from 0.75 of that to the end, and CLAMP extends the edge colors beyond it.
            val shader = LinearGradient(
                0f, 0f, gradientText.textSize * gradientText.text.length, 0f,
                colors, positions, Shader.TileMode.CLAMP
            )
            // Setting the shader on the paint changes how all of this view's text is drawn, and
            // invalidate forces a redraw with it.
            gradientText.paint.setShader(shader)
            gradientText.invalidate()
        }

        // Set dismiss listener
        setOnDismissListener(RatingDismissListener(this))

        // Post the delayed start task
        Handler().postDelayed(DelayedAnimationTask(this, 0), 500)
    }

    /**
     * Acts on the pulse animator passed in: before any rating is chosen it does nothing,
     * afterwards it pauses that animator and hides the pulse images, checking visibility first so
     * no redundant change is made.
     */
    fun onPulseUpdate(animation: ValueAnimator) {
        if (isShowGreetings) {
            animation.pause()
            // Hide all pulse images when greetings are shown
            pulseImages.forEach { if (it.visibility != View.INVISIBLE) it.visibility = View.INVISIBLE }
        }
    }

    /**
     * Handles positions 0 to 5; any other value still updates selectedRating, the flags,
     * visibility and button state below, but leaves star and rate images unchanged. For example
     * position 3 sets stars one to three to ic_rate_close, fades imgRate to ic_rate_value4, shows
     * the good texts, enables submit and labels it next.
     */
    fun showStage(position: Int) {
        selectedRating = position
        when (position) {
            // Position 0 shows every star empty; for other positions exactly the first position
            // stars use ic_rate_close, so that count equals the rating.
            0 -> {
                imgTapToRate1?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate2?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate3?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate4?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate5?.setImageResource(R.drawable.ic_rate_empty)
                // Use animation for image change
                imgRate?.let { animateImageSwap(it, R.drawable.ic_rate_value1) }
                textRating?.setText(R.string.request_rate_not_good)
                textMessage?.setText(R.string.request_rate_value)
            }
            1 -> {
                imgTapToRate1?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate2?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate3?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate4?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate5?.setImageResource(R.drawable.ic_rate_empty)
                // Use animation for image change
                imgRate?.let { animateImageSwap(it, R.drawable.ic_rate_value2) }
                textRating?.setText(R.string.request_rate_not_good)
                textMessage?.setText(R.string.request_rate_value)
            }
            2 -> {
                imgTapToRate1?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate2?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate3?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate4?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate5?.setImageResource(R.drawable.ic_rate_empty)
                // Use animation for image change
                imgRate?.let { animateImageSwap(it, R.drawable.ic_rate_value3) }
                textRating?.setText(R.string.request_rate_good)
                textMessage?.setText(R.string.request_rate_value)
            }
            3 -> {
                imgTapToRate1?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate2?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate3?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate4?.setImageResource(R.drawable.ic_rate_empty)
                imgTapToRate5?.setImageResource(R.drawable.ic_rate_empty)
                // Use animation for image change
                imgRate?.let { animateImageSwap(it, R.drawable.ic_rate_value4) }
                textRating?.setText(R.string.request_rate_good)
                textMessage?.setText(R.string.request_rate_value)
            }
            4 -> {
                imgTapToRate1?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate2?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate3?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate4?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate5?.setImageResource(R.drawable.ic_rate_empty)
                // Use animation for image change
                imgRate?.let { animateImageSwap(it, R.drawable.ic_rate_value5) }
                // Only positions 4 and 5 get their own rating and message strings; 0 and 1 share
                // request_rate_not_good, 2 and 3 share request_rate_good, and 0 to 3 all show
                // request_rate_value.
                textRating?.setText(R.string.request_rate_great_full)
                textMessage?.setText(R.string.request_rate_love)
            }
            5 -> {
                imgTapToRate1?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate2?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate3?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate4?.setImageResource(R.drawable.ic_rate_close)
                imgTapToRate5?.setImageResource(R.drawable.ic_rate_close)
                // Use animation for image change
                imgRate?.let { animateImageSwap(it, R.drawable.ic_rate_value6) }
                textRating?.setText(R.string.request_rate_excellent)
                textMessage?.setText(R.string.request_rate_thank_you)
            }
        }

        // Stop pulse animation and hide images immediately when a rating is chosen
        isShowGreetings = true
        
        // Flag the StarRippleView once a rating is chosen
        starRippleView?.animating = true

        // Hide pulse effect images immediately
        pulseImages.forEach { if (it.visibility != View.INVISIBLE) it.visibility = View.INVISIBLE }
        
        // Update other UI elements
        textRateTitle?.visibility = if (selectedRating == 0) View.VISIBLE else View.INVISIBLE
        // Position 0 shows the prompt views (title, group, thank-you text) and hides the rating
        // texts; any other position does the opposite. INVISIBLE keeps their space in the layout,
        // so the sheet does not change height.
        group?.visibility = if (selectedRating == 0) View.VISIBLE else View.INVISIBLE
        textThankYou?.visibility = if (selectedRating == 0) View.VISIBLE else View.INVISIBLE
        textRating?.visibility = if (selectedRating != 0) View.VISIBLE else View.INVISIBLE
        textMessage?.visibility = if (selectedRating != 0) View.VISIBLE else View.INVISIBLE
        btnSubmit?.isEnabled = selectedRating != 0

        // Only a rating of 5 labels the button submit; 0 to 4 show next.
        btnSubmit?.setText(
            if (selectedRating == 5) {
                R.string.request_rate_submit
            } else R.string.request_rate_next
        )
    }

    /**
     * Fades down, swaps the drawable on the passed view when that fade ends, then fades back up.
     * The animators are bound to imgRate whichever view is passed, and showStage always passes
     * imgRate.
     */
    fun animateImageSwap(imageView: AppCompatImageView, newResId: Int) {
        animatorScaleDown?.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    imageView.setImageResource(newResId)
                    animatorScaleUp?.start()
                }
            })
            start()
        }
    }

    companion object {
        /**
         * Rating value meaning nothing chosen; selectedRating starts here and showStage treats 0
         * as the prompt state.
         */
        const val DEFAULT_STEP = 0
    }
}
