/*
 * Shows a paywall with three selectable price options, a looping background video or a static
 * image, and notes that change with the selection. The base purchase activity drives setup:
 * initView creates the video player, and applyEdgeToEdge finds the views, loads the clip, fills
 * the header, benefit and note texts with prices from IapRepo, and wires the option and purchase
 * clicks. Within this class only selectOption assigns selectedOption. It restyles the old and new
 * options, then updates the note visibility and the purchase button label. The player is shared by
 * setup, pause, resume and destroy, and is released when the activity is destroyed.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import java.io.File
import app.iap.IapRepo
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.helper.AssetPackHelper
import app.helper.SubscriptionHelper
import log.LogUtil
import app.media2.NumberFormatter
import app.ext.localize as localizePrice
import app.iap.callbacks.DrawableCenteredSpan

open class IapFilterBActivity : IapActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    @get:JvmName("getHeaderTextValue") private val headerText by uiView<AppCompatTextView>(R.id.filter_header)
    private val benefitText by uiView<AppCompatTextView>(R.id.filter_benefit_text)
    val continueButton by uiView<AppCompatTextView>(R.id.filter_continue_button)
    val monthlyOption by uiView<AppCompatTextView>(R.id.filter_monthly_option)
    val yearlyOption by uiView<AppCompatTextView>(R.id.filter_yearly_option)
    val lifetimeOption by uiView<AppCompatTextView>(R.id.filter_lifetime_option)
    private val purchaseButton by uiView<AppCompatTextView>(R.id.btn_continue)
    private val monthlyNote by uiView<AppCompatTextView>(R.id.filter_monthly_note)
    private val yearlyNote by uiView<AppCompatTextView>(R.id.filter_yearly_note)

    /**
     * Read once when the activity is constructed. It picks the video branch or the static-image
     * branch for the activity's whole life, and initPlayer does nothing when it is false.
     */
    private val useVideo = AssetPackHelper.useAssetPack

    /**
     * Assigned only in the video branch of applyEdgeToEdge, so it stays null when useVideo is
     * false.
     */
    private var playerView3: PlayerView? = null
    /**
     * Assigned only in the image branch of applyEdgeToEdge.
     */
    private var fallbackImageView: AppCompatImageView? = null

    /**
     * Created by initPlayer and released in onDestroy; onPause and onResume only toggle
     * playWhenReady on it.
     */
    private var player3: ExoPlayer? = null

    /**
     * Stops and releases any existing player before building a new one, so a second call does not
     * leave an unreleased instance behind.
     */
    fun initPlayer() {
        if (!useVideo) return
        player3?.apply {
            stop()
            release()
        }
        player3 = null
        player3 = ExoPlayer.Builder(this).build()
    }

    fun showFallbackImage() {
        playerView3?.visibility = View.GONE
        fallbackImageView?.visibility = View.VISIBLE
    }

    override val usesFullscreen: Boolean
        get() = false

    override fun getLayoutId(): Int {
        return R.layout.activity_iap_filter_b
    }

    /**
     * Creates the player after the base setup; applyEdgeToEdge also builds one itself if the
     * player is still null when it runs.
     */
    override fun initView() {
        super.initView()
        initPlayer()
    }

    override fun getLottieView(): LottieAnimationView? {
        return null
    }

    override fun getTitleView(): AppCompatTextView? {
        return null
    }

    override fun getSubtitleView(): AppCompatTextView? {
        return null
    }

    override fun getSkipView(): View? {
        return null
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        if (useVideo) {
            playerView3 = findViewById<PlayerView>(R.id.player_view3)?.apply {
                visibility = View.VISIBLE
            }
            playerView3?.let { player ->
                if (player3 == null) {
                    initPlayer()
                }
                player.player = player3

                // A null path and a path to a missing file both fall back to the image without
                // loading anything into the player.
                val filePath = AssetPackHelper.resolveAssetPath("filter_iap/v_iap_filter.mp4")
                if (filePath == null) {
                    showFallbackImage()
                    return@let
                }
                val processedFile = File(filePath)
                if (!processedFile.exists()) {
                    showFallbackImage()
                    return@let
                }

                // Loops the single clip and starts playback as soon as it is prepared; any error
                // while setting it up is logged and the fallback is shown instead.
                try {
                    val mediaItem = MediaItem.fromUri(Uri.fromFile(processedFile))
                    player3?.setMediaItem(mediaItem)
                    player3?.repeatMode = Player.REPEAT_MODE_ONE
                    player3?.prepare()
                    player3?.playWhenReady = true
                } catch (e: Throwable) {
                    LogUtil.logError("ifaipv", e)
                    showFallbackImage()
                }
            }
        } else {
            fallbackImageView = findViewById<AppCompatImageView>(R.id.iv_a_pic)?.apply {
                visibility = View.VISIBLE
            }
        }

        headerText?.apply {
            // On small screens the header size is set in raw pixels from the font16 dimension.
            if (ScreenUtils.isSmallScreen(this@IapFilterBActivity)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font16))
            }
            text = getString(R.string.iap_filter_title, "3")
        }

        // The resource marks a range with <b> and </b>; both tags are removed and the span covers
        // the text between them. The closing index is reduced by 3 because removing the
        // three-character opening tag shifts everything after it left. Example: for a<b>xy</b>,
        // start is 1 and the closing tag is at 6, so end is 3 and the span covers xy in axy. Both
        // tags must be present, opening first, or the indices are invalid for setSpan.
        benefitText?.text = getString(R.string.iap_filter_desc).run {
            val start = indexOf("<b>")
            val end = indexOf("</b>") - 3
            val clean1 = replace("<b>", "")
            val clean2 = clean1.replace("</b>", "")
            SpannableString(clean2).apply {
                val icon = ResourcesCompat.getFont(this@IapFilterBActivity, R.font.font_bold)
                setSpan(DrawableCenteredSpan(icon), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // Posting defers the show event until the button's queued work runs, after the current
        // setup pass.
        continueButton?.post {
            logShow(getOriginName())
        }

        // Both prices come from IapRepo, looked up with the id pair of the yearly and monthly base
        // products.
        val (yearlyId, yearlyReserve) = SubscriptionHelper.yearlyBaseProduct()
        val yearlyPrice = IapRepo.getInstance(this).getFormattedPrice(yearlyId, yearlyReserve)

        val (monthlyId, monthlyReserve) = SubscriptionHelper.monthlyBaseProduct()
        val monthlyPrice = IapRepo.getInstance(this).getFormattedPrice(monthlyId, monthlyReserve)

        // The first option shows zero in the store's price format, formatted for the current
        // locale with two decimals; the second shows the monthly product price and the third the
        // yearly one.
        monthlyOption?.text = IapRepo.getInstance(this).getPriceFormat().format(
            NumberFormatter.formatNumber(0, resources.configuration.locales[0], 2, "0.00"),
        )
        yearlyOption?.text = monthlyPrice
        lifetimeOption?.text = yearlyPrice

        // Each note is filled with the other plan's localized price and uses the same tag
        // stripping and index arithmetic as the benefit text, here with span flags 0.
        monthlyNote?.text = getString(R.string.subs_monthly_note, localizePrice(this, yearlyPrice)).run {
            val start = indexOf("<b>")
            val end = indexOf("</b>") - 3
            val clean1 = replace("<b>", "")
            val clean2 = clean1.replace("</b>", "")
            SpannableString(clean2).apply {
                val icon = ResourcesCompat.getFont(this@IapFilterBActivity, R.font.font_bold)
                setSpan(DrawableCenteredSpan(icon), start, end, 0)
            }
        }
        yearlyNote?.text = getString(R.string.subs_yearly_note, localizePrice(this, monthlyPrice)).run {
            val start = indexOf("<b>")
            val end = indexOf("</b>") - 3
            val clean1 = replace("<b>", "")
            val clean2 = clean1.replace("</b>", "")
            SpannableString(clean2).apply {
                val icon = ResourcesCompat.getFont(this@IapFilterBActivity, R.font.font_bold)
                setSpan(DrawableCenteredSpan(icon), start, end, 0)
            }
        }

        // Selects the first option on entry so a note and the purchase label are set before any
        // tap. Later taps pass force as false, so tapping the already selected option does
        // nothing.
        monthlyOption?.let { selectOption(it, true) }
        updateNoteVisibility()
        monthlyOption?.setDebouncedClickListener { selectOption(it as AppCompatTextView, false) }
        yearlyOption?.setDebouncedClickListener { selectOption(it as AppCompatTextView, false) }
        lifetimeOption?.setDebouncedClickListener { selectOption(it as AppCompatTextView, false) }

        // The purchase button goes through launchSelectedProduct, while onPurchaseClicked launches
        // by origin name.
        purchaseButton?.setDebouncedClickListener {
            launchSelectedProduct()
        }

        bindRestoreButton()
    }

    override fun onPurchaseClicked() {
        launchPurchase(getOriginName())
    }

    override val isCloseable: Boolean
        get() = false

    var selectedOption: AppCompatTextView? = null

    /**
     * force bypasses the early return when option is already selected. The previous option is
     * reset to the unselected background and text color before the new one is styled, so only the
     * latest choice keeps the selected look.
     */
    fun selectOption(option: AppCompatTextView, force: Boolean) {
        if (option == selectedOption && !force) return
        selectedOption?.apply {
            setBackgroundResource(R.drawable.bg_filter_option_unselected)
            setTextColor(
                ContextCompat.getColor(
                    this@IapFilterBActivity,
                    R.color.iap_filter_option_text_unselected,
                ),
            )
        }
        option.apply {
            setBackgroundResource(R.drawable.bg_filter_option_selected)
            setTextColor(
                ContextCompat.getColor(
                    this@IapFilterBActivity,
                    R.color.iap_filter_option_text_selected,
                ),
            )
        }
        selectedOption = option
        updateNoteVisibility()
        // Only the first option gets the subscribe-and-try label; the other two show the continue
        // label.
        purchaseButton?.text =
            getString(
                if (selectedOption == monthlyOption) {
                    R.string.subscribe_and_try_now
                } else {
                    R.string.iap_filter_continue_button
                },
            )
    }

    /**
     * Does not call super; leaving goes through finishPurchaseFlow(false) instead.
     */
    override fun onBackPressed() {
        finishPurchaseFlow(false)
    }

    /**
     * Releases the player after the base teardown and clears the reference, so any later pause or
     * resume call skips it.
     */
    override fun onDestroy() {
        super.onDestroy()
        player3?.apply {
            stop()
            release()
        }
        player3 = null
    }

    /**
     * Pausing only stops playback; the loaded clip stays in the player for onResume to continue.
     */
    override fun onPause() {
        super.onPause()
        player3?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player3?.playWhenReady = true
    }

    /** Refreshes the sale note under the options after a monthly (true) or other pick. */
    fun updateSaleText(monthly: Boolean) = updateNoteVisibility()

    /**
     * The yearly note shows only while the second option is selected; in every other case,
     * including no selection, the monthly note shows. INVISIBLE keeps both notes' space, so the
     * layout does not shift when they swap.
     */
    fun updateNoteVisibility() {
        if (selectedOption == yearlyOption) {
            yearlyNote?.visibility = View.VISIBLE
            monthlyNote?.visibility = View.INVISIBLE
        } else {
            yearlyNote?.visibility = View.INVISIBLE
            monthlyNote?.visibility = View.VISIBLE
        }
    }
}
