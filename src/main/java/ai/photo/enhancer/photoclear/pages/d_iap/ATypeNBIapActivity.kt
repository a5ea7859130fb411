/*
 * Builds a subscription paywall that offers two plans, a yearly one on the first option view and a
 * monthly one on the second, and buys whichever is selected. applyEdgeToEdge reads prices from
 * IapRepo, fills the labels, chooses between a looping video and a static image, wires the clicks
 * and sets up the number ticker and the gesture hint. updateSelection keeps selectedView and the
 * highlighted price label in step, and gotoPurchase branches on that same selectedView. The
 * ExoPlayer exists only when AssetPackHelper.useAssetPack is set; it is paused and resumed with
 * the activity and released in onDestroy.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import app.iap.IapRepo
import app.ext.localize as toFormatArg
import app.helper.AssetPackHelper
import app.helper.SubscriptionHelper
import log.LogUtil
import textutil.numberFormatter
import app.media2.setMappedText
import app.device.ScreenUtils.getScreenHeightPx
import app.device.postOnMainDelayed
import app.device.setDebouncedClickListener

import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View

import androidx.appcompat.app.scrollnumlib.TickerView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import java.io.File
import java.text.DecimalFormat

import kotlin.math.roundToInt

open class ATypeNBIapActivity : ABaseIapActivity(){

    override fun getLayoutId() = R.layout.activity_a_type_nb_iap

    /**
     * onResume checks this flag and schedules the ticker hint again while it is false;
     * scheduleScrollHint clears it when the activity is not resumed.
     */
    @JvmField
    var tickerStarted = false
    /**
     * Created lazily by initDecimalFormat, so each user calls it first when this is null.
     */
    var decimalFormat: DecimalFormat? = null
    var player: ExoPlayer? = null
    /**
     * Compared by reference with the two option views to decide which label to show and which plan
     * to buy.
     */
    var selectedView: View? = null
    /**
     * Styled price labels built in applyEdgeToEdge; the price view swaps between them on
     * selection.
     */
    var boldTextFirst: SpannableString? = null
    var boldTextSecond: SpannableString? = null
    var tickerValue = 190038592

    private val titleView by viewLazy<AppCompatTextView>(R.id.tv_title)
    private val tickerNumberView by viewLazy<TickerView>(R.id.ticker_view)
    private val footerView by viewLazy<AppCompatTextView>(R.id.cancel_tips)
    val imageView by viewLazy<AppCompatImageView>(R.id.image_view)
    val playerView by viewLazy<PlayerView>(R.id.player_view)
    private val firstOptionView by viewLazy<View>(R.id.option_1)
    val optionTwoView by viewLazy<View>(R.id.option_2)
    private val ctaView by viewLazy<View>(R.id.cta_view)
    private val priceTextView by viewLazy<AppCompatTextView>(R.id.tv_price)
    /**
     * Read once when the activity is constructed; it decides between the video player and the
     * static image.
     */
    private val flagEnabled = AssetPackHelper.useAssetPack
    companion object {
        const val PLACEHOLDER = 0
    }

    override fun initView() {
        super.initView()
        initPlayer()
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        titleView?.setMappedText(R.string.premium_title_replace_c)
        val animViewContainer = findViewById<View>(R.id.anim_view_container)
        val screenHeight = getScreenHeightPx(this)
        
        val lp = animViewContainer?.layoutParams
        // The animation area takes 32.88% of the screen height, e.g. 2400 px gives 789.12, rounded
        // to 789.
        lp?.height = (screenHeight * 0.3288f).roundToInt()
        animViewContainer?.layoutParams = lp
        
        selectedView = getOptionView()
        // isClick is false because selectedView already equals this view, and a click-style call
        // would return before applying the selected background.
        getOptionView()?.let { updateSelection(it, false) }

        val tvWeek = findViewById<AppCompatTextView>(R.id.tv_week1)
        val tvSave = findViewById<AppCompatTextView>(R.id.tv_save1)
        val tvWeekRight = findViewById<AppCompatTextView>(R.id.tv_week2)
        val tvSaveRight = findViewById<AppCompatTextView>(R.id.tv_save2)
        val tvPer = findViewById<AppCompatTextView>(R.id.tv_per)
        
        val product1 = SubscriptionHelper.yearlyBaseProduct()
        val yearlyPrice = IapRepo.getInstance(this).getFormattedPrice(product1.first, product1.second)
        // When no offer price is available, these fixed micro amounts are used, so the labels and
        // the savings percentage still get numbers.
        val yearlyOfferMicros = IapRepo.getInstance(this).getOfferMicros(product1.first, product1.second) ?: 29990000L

        val product2 = SubscriptionHelper.monthlyBaseProduct()
        val monthlyPrice = IapRepo.getInstance(this).getFormattedPrice(product2.first, product2.second)
        val monthlyOfferMicros = IapRepo.getInstance(this).getOfferMicros(product2.first, product2.second) ?: 4990000L

        val currencyPrefix = IapRepo.getInstance(this).getPriceFormat()
        
        // Yearly micros are divided by 52 and by 1,000,000, e.g. 29990000 gives about 0.58, then
        // put into the currency pattern; any formatting failure gives null instead of throwing.
        val yearSavePrice = runCatching {
            String.format(currencyPrefix, numberFormatter(yearlyOfferMicros / 52.0f / 1_000_000, resources.configuration.locales[0], 2, null))
        }.getOrNull()
        
        val monthlySavePrice = runCatching {
            String.format(currencyPrefix, numberFormatter(monthlyOfferMicros / 4.0f / 1_000_000, resources.configuration.locales[0], 2, null))
        }.getOrNull()
        
        // Projects the monthly price over a year and compares it with the yearly price: 4.99 / 30
        // * 365 ≈ 60.71, and (60.71 - 29.99) / 60.71 * 100 ≈ 50.6, which toInt truncates to 50.
        val yearPriceDouble = monthlyOfferMicros / 30.0f / 1_000_000 * 365
        val percentage = (yearPriceDouble - yearlyOfferMicros * 1.0f / 1_000_000) * 1.0f / yearPriceDouble * 100
        
        boldTextFirst = buildBoldText(getString(R.string.yearly_sale_label_format, toFormatArg(this, yearlyPrice)))
        boldTextSecond = buildBoldText(getString(R.string.monthly_sale_label_format, toFormatArg(this, monthlyPrice)))

        tvWeekRight?.text = getString(R.string.txt_monthly_special_offer_format_1, toFormatArg(this, monthlyPrice))
        tvSaveRight?.text = getString(R.string.txt_monthly_special_offer_format_2, toFormatArg(this, monthlySavePrice.toString()))
        tvWeek?.text = getString(R.string.txt_yearly_special_offer_format_1, toFormatArg(this, yearlyPrice))
        tvSave?.text = getString(R.string.txt_yearly_special_offer_format_2, toFormatArg(this, yearSavePrice.toString()))
        tvPer?.text = getString(R.string.txt_save_percent, toFormatArg(this, "${percentage.toInt()}%"))

        // Runs after the labels exist, because the first updateSelection call above ran before
        // boldTextFirst was set.
        priceTextView?.text = if (selectedView == getOptionView()) boldTextFirst else boldTextSecond

        if (!flagEnabled) {
            imageView?.visibility = View.VISIBLE
            playerView?.visibility = View.GONE
        } else {
            playerView?.let { pv ->
                runCatching {
                    // initPlayer releases any existing player before building a new one, so it is
                    // only called when none exists yet.
                    if (player == null) initPlayer()
                    pv.player = player
                    val videoPath = AssetPackHelper.resolveAssetPath("iap_anim/v_iap_anim_test_v133.mp4")
                    // When the asset path cannot be resolved, neither view's visibility is changed
                    // here.
                    if (videoPath != null) {
                        val mediaItem = MediaItem.fromUri(Uri.fromFile(File(videoPath)))
                        player?.setMediaItem(mediaItem)
                        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
                        player?.prepare()
                        player?.setPlayWhenReady(true)
                        pv.visibility = View.VISIBLE
                        imageView?.visibility = View.GONE
                    }
                }.onFailure { e: Throwable ->
                    LogUtil.e("iwf3aipv", e)
                    // Any failure while attaching or preparing the video falls back to the static
                    // image.
                    imageView?.visibility = View.VISIBLE
                    pv.visibility = View.GONE
                }
            }
        }

        ctaView?.setDebouncedClickListener { gotoPurchase() }
        getOptionView()?.setDebouncedClickListener { updateSelection(it, true) }
        optionTwoView?.setDebouncedClickListener { updateSelection(it, true) }
        val btnBack = findViewById<View>(R.id.btnBack)
        btnBack?.setOnClickListener { }
        setDebouncedClick(R.id.btnBackTwo) { finish() }
        
        // The cancel text keeps its wording with the %s placeholder removed rather than filled.
        footerView?.text = getString(R.string.premium_cancelanytime_text).replace("%s", "")
        
        if (decimalFormat == null) {
            initDecimalFormat()
        }
        
        try {
            // The width is set before the text so the ticker is already sized for its widest
            // digits.
            getTickerView()?.let { adjustTickerWidth(it) }
            getTickerView()?.text = decimalFormat?.format(tickerValue)
            getTickerView()?.setTextColor(getColor(R.color.color_ab7e46))
        } catch (e: Exception) {
            LogUtil.e("igagsfev1", e)
        }

        // Posting delays the hint until the scroll view has been laid out.
        loadingView.value?.post { scheduleScrollHint() }
        
        val animContainer = findViewById<View>(R.id.anim_container)
        val tipsView by viewLazy<View>(R.id.tvGestureHint)
        
        // Both rectangles are reused on each scroll event instead of being allocated per callback.
        val animRect = Rect()
        val tipsRect = Rect()
        
        (loadingView.value as? NestedScrollView)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            // Hides the gesture hint once it no longer overlaps the animation area
            if (tipsView?.visibility == View.VISIBLE &&
                animContainer?.getGlobalVisibleRect(animRect) == true &&
                tipsView?.getGlobalVisibleRect(tipsRect) == true &&
                !Rect.intersects(animRect, tipsRect)
            ) {
                tipsView?.visibility = View.GONE
            }
        })
    }
    
    fun scheduleScrollHint() {
        // Clearing the flag lets the next onResume schedule the hint again.
        if (!resumed) { tickerStarted = false; return }
        
        if (decimalFormat == null) initDecimalFormat()

        val view = getTickerView()
        if (view != null && view.visibility == View.VISIBLE) {
            // After one second the ticker is nudged by 10 px; the view is looked up again because
            // it may have changed by then.
            postOnMainDelayed({
                getTickerView()?.post { getTickerView()?.scrollBy(0, 10) }
            }, 1000L)
        }
    }

    fun initDecimalFormat() {
        // The pattern gives locale-specific grouping every three digits and no fraction, e.g.
        // 1234567 becomes 1,234,567 in US English and 1.234.567 in German.
        val format = java.text.NumberFormat.getInstance(resources.configuration.locales[0]) as java.text.DecimalFormat
        format.applyPattern(",###")
        decimalFormat = format
    }
    
    fun adjustTickerWidth(tickerView: TickerView) {
        try {
            if (decimalFormat == null) initDecimalFormat()
            
            val paint = tickerView.a
            val params = tickerView.layoutParams
            // Starts from the measured width of nine ones with their separators, then works out
            // which single digit 0 to 9 is widest, keeping the first digit on ties.
            val max = paint.measureText(decimalFormat?.format(111111111L)).toInt()
            var value = 0
            var f = 0f
            
            for (i in 0..9) {
                val len = paint.measureText(decimalFormat?.format(i))
                if (len > f) {
                    value = i
                    f = len
                }
            }
            val unitLen = paint.measureText(decimalFormat?.format(1L))
            val valLen = paint.measureText(decimalFormat?.format(value))
            // Swaps the nine ones for nine of the widest digit: if a one is 20 px, the widest
            // digit 24 px and max 200, diff is -36 and the new width is 236.
            val diff = (unitLen - valLen) * 9
            val newWidth = max - diff.roundToInt()
            
            // A computed width of zero leaves the layout params as they were.
            if (newWidth != 0) {
                params.width = newWidth
                tickerView.layoutParams = params
            }
        } catch (e: Exception) {
            LogUtil.e("iwgamssmw", e)
        }
    }

    fun buildBoldText(fullString: String): SpannableString {
        val boldMarker = "<b>"
        val closingMarker = "</b>"
        val start = fullString.indexOf(boldMarker)
        // Subtracting the three characters of the opening tag maps the closing tag's index into
        // the text once the tags are removed, e.g. "Only <b>$29.99</b>/year" gives start 5 and end
        // 11, covering "$29.99" in "Only $29.99/year".
        val end = fullString.indexOf(closingMarker) - 3
        
        // Text with either tag missing is returned unstyled, tags included.
        if (start < 0 || end < 0) return SpannableString(fullString)
        
        val cleaned = fullString.replace(boldMarker, "").replace(closingMarker, "")
        val ss = SpannableString(cleaned)
        
        try {
            // TypefaceSpan with a Typeface object needs API 28, so older devices and a missing
            // font fall back to a bold style span.
            if (Build.VERSION.SDK_INT >= 28) {
                val typeface = ResourcesCompat.getFont(this, R.font.manrope_medium)
                if (typeface != null) {
                    ss.setSpan(TypefaceSpan(typeface), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                } else {
                    ss.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            } else {
                ss.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } catch (e: Exception) {
            // A failed span is only logged, and the text is returned without styling.
            LogUtil.e("iffastfb", e)
        }
        
        return ss
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released and set to null so later lifecycle calls on it do nothing.
        player?.stop()
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        player?.setPlayWhenReady(true)
        if (!tickerStarted) {
            // Posted to the ticker so it runs after the view is attached.
            getTickerView()?.post { scheduleScrollHint() }
        }
    }

    fun initPlayer() {
        // With the flag off no player is built, and every player?. call in this class does
        // nothing.
        if (!flagEnabled) return
        player?.stop()
        player?.release()
        player = null
        player = ExoPlayer.Builder(this).build()
        player?.addListener(object : Player.Listener {
            // A playback error swaps the video for the static image.
            override fun onPlayerError(error: PlaybackException) {
                imageView?.visibility = View.VISIBLE
                playerView?.visibility = View.GONE
            }
        })
    }

    fun getOptionView() = firstOptionView

    /** Buys the selected plan: the first option the yearly plan, the second the monthly one. */
    fun gotoPurchase() {
        purchaseInProgress = true
        // purchaseInProgress is set before this check, which can end the purchase early.
        if (showPurchasedStatus()) return
        if (selectedView == getOptionView()) {
            purchaseSubscriptionC()
        } else if (selectedView == optionTwoView) {
            purchaseSubscriptionA()
        }
    }
    fun getTickerView() = tickerNumberView


    fun updateSelection(view: View, isClick: Boolean) {
        // A repeated click on the current option does nothing; calls with isClick false always
        // apply the styling.
        if (view == selectedView && isClick) return
        
        if (view == getOptionView()) {
            optionTwoView?.setBackgroundResource(R.drawable.bt_option_shadow1)
            getOptionView()?.setBackgroundResource(R.drawable.bt_option_selected)
            priceTextView?.text = boldTextFirst
        } else {
            getOptionView()?.setBackgroundResource(R.drawable.bt_option_shadow1)
            optionTwoView?.setBackgroundResource(R.drawable.bt_option_selected)
            priceTextView?.text = boldTextSecond
        }
        selectedView = view
    }

}
