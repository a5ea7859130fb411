package ai.photo.enhancer.photoclear.pages.d_iap

import app.effects.gradient.BaseView as CheckableSwitch
import androidx.core.content.ContextCompat as ColorResolver
import app.text2.CustomTypefaceSpan
import ai.photo.enhancer.photoclear.PriceFormatter as DigitLocalizer
import app.device.ScreenUtils as DisplayUtils
import log.LogUtil as ErrorLogger
import fonts.FontResources as FontCache
import app.helper.SubscriptionHelper as IapProducts
import ai.photo.enhancer.photoclear.LocaleUtil as LocaleHelper
import ai.photo.enhancer.photoclear.MediaAssets
import numberformat.PriceFormatter as NumberFormatter
import ai.photo.enhancer.photoclear.PlayerEventListener
import app.iap.IapRepo as PriceRepository
import ai.photo.enhancer.photoclear.PriceTextAnimator
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RCustomSwitch
import app.request.StringDecoder
import androidx.media3.common.MediaItem as VideoSource
import ai.photo.enhancer.photoclear.click
import ai.photo.enhancer.photoclear.view.CroppedRoundRectView

import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import com.airbnb.lottie.LottieAnimationView

import java.io.File

class IapNewUserGActivity : IapActivity(), CheckableSwitch.CheckedChangeListener {

    private val rootView: ConstraintLayout? by lazyView(R.id.view_root)
    private val blurImageView: AppCompatImageView? by lazyView(R.id.iv_blur)
    private val buyLoadingLayout: View? by lazyView(R.id.cl_buy_loading)
    private val buyLoadingAnimation: LottieAnimationView? by lazyView(R.id.lav_loading_buy)
    private val buyLoadingText: AppCompatTextView? by lazyView(R.id.tv_loading_buy)
    private val buyLoadingTips: AppCompatTextView? by lazyView(R.id.tv_loading_buy_tips)

    private val newUserImage: AppCompatImageView? by lazyView(R.id.iv_player_new_user_g)
    private val newUserPlayerView: PlayerView? by lazyView(R.id.view_player_new_user_g)
    private val backgroundFrame: View? by lazyView(R.id.fl_bg)
    private val minSpaceBackground: View? by lazyView(R.id.space_bg_min)

    // Titles
    private val smallTitle: AppCompatTextView? by lazyView(R.id.tv_small_title)
    private val bigTitle: AppCompatTextView? by lazyView(R.id.tv_big_title)
    private val normalTitle: AppCompatTextView? by lazyView(R.id.tv_normal_title)

    // Option 1
    private val option1Layout: View? by lazyView(R.id.ll_option_1)
    private val option1Price: AppCompatTextView? by lazyView(R.id.tv_option_1_price)

    // Option 3
    private val option3Layout: View? by lazyView(R.id.ll_option_3)
    private val option3Price: AppCompatTextView? by lazyView(R.id.tv_option_3_price)

    // Option 2
    private val option2Layout: View? by lazyView(R.id.cl_option_2)
    private val option2Time: AppCompatTextView? by lazyView(R.id.tv_option_2_time)
    private val option2Price: AppCompatTextView? by lazyView(R.id.tv_option_2_price)
    private val cropView2: CroppedRoundRectView? by lazyView(R.id.view_crop_2)
    private val option2Title: AppCompatTextView? by lazyView(R.id.tv_option_title_2)

    // Discount Switch
    private val discountSwitch: RCustomSwitch? by lazyView(R.id.sw_select_discount)

    // Continue
    private val continueButton: AppCompatTextView? by lazyView(R.id.tv_continue)
    private val cancelAnytimeText: AppCompatTextView? by lazyView(R.id.tv_cancel_anytime)

    private var selectedOption: View? = null
    private var player: ExoPlayer? = null

    // Cache prices
    private var cachedDiscountPrice: String? = null
    private var cachedBasePrice: String? = null
    private var cachedTrialText: String? = null
    private var cachedYearlyPrice: String? = null

    private val playerEnabled = MediaAssets.videoEnabled

    override fun getLayoutRes() = R.layout.activity_iap_new_user_g

    override fun initView() {
        super.initView()
        discountSwitch?.setOnCheckedChangeListener(this)
        initPlayer()
    }

    override fun bindView() {
        super.bindView()

        // Option 2 is selected by default
        option2Layout?.let { selectOption(it, force = true) }

        option2Title?.text = "🔥" + getString(R.string.purchase_most_popular)

        smallTitle?.text = getString(R.string.buy_large_title) + "🎉"
        option2Time?.text = getString(
            R.string.custom_price_text_option_2,
            StringDecoder.decode("", "")
        )
        findViewById<AppCompatTextView>(R.id.tv_option_1_time)?.text = getString(
            R.string.custom_price_text_option_1,
            StringDecoder.decode("", "")
        )
        findViewById<AppCompatTextView>(R.id.tv_option_3_time)?.text = getString(
            R.string.custom_price_text_option_2,
            StringDecoder.decode("", "")
        )
        findViewById<AppCompatTextView>(R.id.tv_select_discount)?.text = getString(
            R.string.custom_price_text_select_discount,
            DigitLocalizer.localize(this, StringDecoder.decode("", ""))
        )

        option1Price?.text = getBasePrice()
        option3Price?.text = getYearlyPrice()

        // Set initial option2 content (Trial info)
        showAnimatedText(getTrialText())

        // Cancel Anytime Text
        cancelAnytimeText?.setHighlightText(getString(R.string.cancel_anytime_bottom, getYearlyPrice()))

        // Update Titles visibility based on default selection
        updateTitleVisibility()

        // Player / Animation Logic
        if (!playerEnabled) {
            newUserImage?.visibility = View.VISIBLE
            newUserPlayerView?.visibility = View.GONE
        } else {
            newUserPlayerView?.let { pv ->
                try {
                    if (player == null) initPlayer()
                    pv.player = player
                    val videoName = StringDecoder.decode("", "")
                    val videoPath = MediaAssets.getFilePath(videoName)
                    if (videoPath != null) {
                        val uri = Uri.fromFile(File(videoPath))
                        val mediaItem = VideoSource.fromUri(uri)
                        player?.setMediaItem(mediaItem)
                        player?.repeatMode = 1
                        player?.prepare()
                        player?.play()
                        pv.visibility = View.VISIBLE
                        newUserImage?.visibility = View.GONE
                    }
                } catch (t: Throwable) {
                    ErrorLogger.log(StringDecoder.decode("", ""), t)
                    newUserImage?.visibility = View.VISIBLE
                    pv.visibility = View.GONE
                }
            }
        }

        // Listeners
        option1Layout?.click(action = { selectOption(option1Layout!!, false) })
        option2Layout?.click(action = { selectOption(option2Layout!!, false) })
        option3Layout?.click(action = { selectOption(option3Layout!!, false) })

        continueButton?.click(action = {
            // card 2 buys what it shows: the discount offer while the switch is on, else the yearly trial
            val offer = if (discountSwitch?.isChecked == true) IapProducts.discountProduct() else IapProducts.yearlyTrialProduct()
            if (selectedOption == option2Layout) requestPurchase(false, PAGE_SUBSCRIBE, offer.second, getPageCode(), getOriginName(), offer.first) else buyCurrent()
        })

        minSpaceBackground?.post {
            blurBackground(backgroundFrame)
        }

        // Hide the bottom spacer on short screens
        if (DisplayUtils.getScreenHeight(this) < 1400) {
            findViewById<View>(R.id.space_cancel_anytime_bottom).visibility = View.GONE
        }
    }

    private fun selectOption(view: View, force: Boolean = false) {
        if (selectedOption == view && !force) return
        selectedOption = view
        selectPlan(if (view == option1Layout) PLAN_MONTH else PLAN_YEAR) // cards 1 and 3: the monthly and yearly base plans

        // Update Cancel Anytime depending on selection
        cancelAnytimeText?.let { textView ->
            when (selectedOption) {
                option1Layout -> {
                    val priceText = getString(R.string.cancel_anytime_bottom_1, getBasePrice())
                    textView.setHighlightText(priceText)
                }
                option3Layout -> {
                    val priceText = getString(R.string.cancel_anytime_bottom, getYearlyPrice())
                    textView.setHighlightText(priceText)
                }
                option2Layout -> {
                    if (discountSwitch?.isChecked == true) {
                        val priceText = getString(R.string.cancel_anytime_bottom, getDiscountPrice())
                        textView.setHighlightText(priceText)
                    } else {
                        val priceText = getString(R.string.cancel_anytime_bottom, getYearlyPrice())
                        textView.setHighlightText(priceText)
                    }
                }
            }
        }

        // Highlight
        option1Layout?.setBackgroundResource(if(selectedOption==option1Layout)R.drawable.shape_bg_iap_new_g_selected else R.drawable.shape_bg_iap_new_g_unselected)
        option1Price?.setTextColor(ColorResolver.getColor(this, if(selectedOption==option1Layout) R.color.white else R.color.color_C2BFCE))

        option3Layout?.setBackgroundResource(if(selectedOption==option3Layout)R.drawable.shape_bg_iap_new_g_selected else R.drawable.shape_bg_iap_new_g_unselected)
        option3Price?.setTextColor(ColorResolver.getColor(this, if(selectedOption==option3Layout) R.color.white else R.color.color_C2BFCE))

        // Logic for Option 2
        if (selectedOption == option2Layout) {
            cropView2?.let {
                it.cropMode = 0
                it.updateCrop()
                it.invalidate()
            }
            option2Title?.setTextColor(ColorResolver.getColor(this, R.color.color_342000))
        } else {
            cropView2?.let {
                it.cropMode = 1
                it.updateCrop()
                it.invalidate()
            }
            option2Title?.setTextColor(ColorResolver.getColor(this, R.color.color_C2BFCE))
        }

        updateContinueText()
        updateOption2Price()

        // Turn the switch off when option 2 is not selected
        if (selectedOption != option2Layout && discountSwitch?.isChecked == true) {
            discountSwitch?.setChecked(false, true)
        }
    }

    override fun onCheckedChanged(isChecked: Boolean) {
        if (isChecked) {
            option2Layout?.let { selectOption(it) }
            option2Title?.text = "🔥" + getString(
                R.string.custom_price_text_discount_percentage,
                DigitLocalizer.localize(this, StringDecoder.decode("", ""))
            )

            option2Price?.setGravity(Gravity.CENTER_HORIZONTAL)
            option2Time?.visibility = View.VISIBLE

            // Cancel Anytime shows the discount price
            cancelAnytimeText?.setHighlightText(getString(R.string.cancel_anytime_bottom, getDiscountPrice()))

        } else {
            option2Title?.text = "🔥" + getString(R.string.purchase_most_popular)
            option2Price?.setGravity(Gravity.CENTER)
            option2Time?.visibility = View.GONE

            // Cancel Anytime follows the selected option
            if (selectedOption == option1Layout) {
                cancelAnytimeText?.setHighlightText(getString(R.string.cancel_anytime_bottom_1, getBasePrice()))
            } else {
                cancelAnytimeText?.setHighlightText(getString(R.string.cancel_anytime_bottom, getYearlyPrice()))
            }
        }

        updateTitleVisibility()
        updateContinueText()
        updateOption2Price()
    }

    override fun isCustomPage() = true

    private fun updateContinueText() {
        continueButton?.text = when {
            discountSwitch?.isChecked == true -> getString(R.string.purchase_continue)
            selectedOption == option2Layout -> getString(
                R.string.purchase_continue_per_week,
                StringDecoder.decode("", "")
            )
            else -> getString(R.string.purchase_continue_alt)
        }
    }

    private fun updateOption2Price() {
        if (selectedOption == option2Layout) {
            if (discountSwitch?.isChecked == true) {
                showAnimatedText(getDiscountPrice())
            } else {
                showAnimatedText(getTrialText())
            }
        } else {
            option2Price?.text = getTrialText()
        }
    }

    private fun updateTitleVisibility() {
        if (selectedOption == option2Layout && discountSwitch?.isChecked == true) {
            smallTitle?.visibility = View.VISIBLE
            bigTitle?.visibility = View.VISIBLE
            normalTitle?.visibility = View.INVISIBLE
        } else {
            smallTitle?.visibility = View.INVISIBLE
            bigTitle?.visibility = View.INVISIBLE
            normalTitle?.visibility = View.VISIBLE
        }
    }

    private fun getDiscountPrice(): String {
        if (!cachedDiscountPrice.isNullOrEmpty()) return cachedDiscountPrice!!
        val product = IapProducts.discountProduct()
        cachedDiscountPrice = PriceRepository.getInstance(this).getPriceText(product.first, product.second)
        cachedDiscountPrice = DigitLocalizer.localize(this, cachedDiscountPrice!!)
        return cachedDiscountPrice!!
    }

    private fun getBasePrice(): String {
        if (!cachedBasePrice.isNullOrEmpty()) return cachedBasePrice!!
        val product = IapProducts.baseProduct()
        cachedBasePrice = PriceRepository.getInstance(this).getPriceText(product.first, product.second)
        cachedBasePrice = DigitLocalizer.localize(this, cachedBasePrice!!)
        return cachedBasePrice!!
    }

    private fun getTrialText(): String {
        if (!cachedTrialText.isNullOrEmpty()) return cachedTrialText!!
        val format = PriceRepository.getInstance(this).getTrialTextFormat()
        val locale = LocaleHelper.getLocale(this)
        cachedTrialText = String.format(
            format,
            NumberFormatter.format(0, locale, StringDecoder.decode("", ""))
        )
        cachedTrialText = DigitLocalizer.localize(this, cachedTrialText!!)
        return cachedTrialText!!
    }

    private fun getYearlyPrice(): String {
        if (!cachedYearlyPrice.isNullOrEmpty()) return cachedYearlyPrice!!
        val product = IapProducts.yearlyProduct()
        cachedYearlyPrice = PriceRepository.getInstance(this).getPriceText(product.first, product.second)
        cachedYearlyPrice = DigitLocalizer.localize(this, cachedYearlyPrice!!)
        return cachedYearlyPrice!!
    }

    override fun getBlurBackgroundView(): AppCompatImageView? = blurImageView

    override fun getLoadingAnimationView(): LottieAnimationView? = buyLoadingAnimation

    override fun getLoadingTextView(): AppCompatTextView? = buyLoadingText

    override fun getLoadingTipsView(): AppCompatTextView? = buyLoadingTips

    override fun getLoadingLayout(): View? = buyLoadingLayout

    override fun isNewUserPage() = true

    override fun getRootLayout(): View? = rootView

    override fun onDefaultAction() { IapActivity.handleDefaultAction(this) }

    private fun initPlayer() {
        if (!playerEnabled) return
        player?.stop()
        player?.release()
        player = null
        player = ExoPlayer.Builder(this).build()
        player?.addListener(PlayerEventListener(this@IapNewUserGActivity))
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    private fun showAnimatedText(targetText: String) {
        val textView = option2Price ?: return
        textView.text = targetText
        textView.invalidate()
        textView.post(
            PriceTextAnimator(
                targetText,
                textView,
                this@IapNewUserGActivity
            )
        )
    }

    // Strips the bold tags and styles the text between them bold and white
    private fun AppCompatTextView.setHighlightText(fullText: String) {
        val startIndex = fullText.indexOf(StringDecoder.decode("", ""))
        val endIndex = fullText.indexOf(StringDecoder.decode("", "")) - 3

        val cleanText = fullText
            .replace(StringDecoder.decode("", ""), "")
            .replace(StringDecoder.decode("", ""), "")
        try {
            val spannable = SpannableStringBuilder(cleanText)

            val boldTypeface = FontCache.getFont(this@IapNewUserGActivity, R.font.poppins_bold)

            spannable.setSpan(
                CustomTypefaceSpan(boldTypeface),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                ForegroundColorSpan(ColorResolver.getColor(this@IapNewUserGActivity, R.color.white)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            this.text = spannable

        } catch (t : Throwable) {
            ErrorLogger.log(StringDecoder.decode("", ""), t)
            this.text = cleanText
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
