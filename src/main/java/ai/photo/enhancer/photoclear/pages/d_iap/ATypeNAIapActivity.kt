/*
 * Shows a two-option paywall with a looping background video, a price tip for each option and a
 * purchase button. initView builds the player and decides isNewUser from whether the yearly trial
 * product has an offer, unless intent extras override it. applyEdgeToEdge then finds the views,
 * starts the video, paints option A as the default selection, fills the tips and wires the clicks.
 * selectOption swaps the highlight and, for new users only, the button label. Playback pauses in
 * onPause, resumes in onResume, and the player is released in onDestroy.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import app.iap.IapRepo
import app.helper.SubscriptionHelper
import app.splash.DispatchRunnable
import app.iap.callbacks.NAIapActionDispatcher as PurchaseClickAction
import app.iap.callbacks.ATypeNAIapViewClickHandler as OptionAClickAction
import app.iap.callbacks.ATypeNAIapDispatcher as OptionBClickAction
import app.iap.callbacks.ATypeNAIapPlayerListener
import app.device.setDebouncedClickListener
import ai.photo.enhancer.photoclear.R
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

open class ATypeNAIapActivity : ABaseIapActivity() {
    /**
     * Found in applyEdgeToEdge, so these stay null until it runs; selectOption compares against
     * them by reference.
     */
    var optionAView: View? = null
    var optionBView: View? = null
    private var iconAView: AppCompatImageView? = null
    private var iconBView: AppCompatImageView? = null
    private val actionButton = createStateFlow<AppCompatTextView>(R.id.q_txt)
    /**
     * The option last styled by selectOption; applyEdgeToEdge first sets it to optionAView.
     */
    var selectedView: View? = null

    var playerView: PlayerView? = null
    var player: ExoPlayer? = null

    var iconView:AppCompatImageView? =null

    /**
     * Picks the tip wording and whether selectOption changes the button label; set in initView.
     */
    var isNewUser: Boolean = false

    override fun getLayoutId(): Int = R.layout.f_activity_a_type_na_iap

    override fun initView() {
        super.initView()

        initPlayer()

        val trialInfo = SubscriptionHelper.yearlyTrialProduct()
        isNewUser = IapRepo.getInstance(this)
            .hasOfferForTag(trialInfo.first, trialInfo.second)

        // When the extra eb_fd is true, eb_nst replaces the store-derived value, and a missing
        // eb_nst counts as false.
        if (intent?.getBooleanExtra("eb_fd", false) == true) {
            isNewUser = intent?.getBooleanExtra("eb_nst", false) ?: false
        }

    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        optionAView = findViewById(R.id.iap_pt_tr2)
        optionBView = findViewById(R.id.iap_pt_tr)
        iconAView = findViewById(R.id.ivr_ss)
        iconBView = findViewById(R.id.ad_arr_s)

        playerView = findViewById(R.id.ads_flowers_sticker)
        iconView = findViewById(R.id.g_iv_calibration_loading_ic)

        // Set before the selectOption call below, which is why that call passes withAnim = false:
        // with true it would return at once, because the view is already selected.
        selectedView = optionAView

        playerView?.let { view ->
            if (player == null) initPlayer()
            view.player = player
            val mediaItem = MediaItem.fromUri(Uri.parse("file:///android_asset/iap_anim/v_iap_anim.mp4"))
            player?.setMediaItem(mediaItem)
            player?.repeatMode = Player.REPEAT_MODE_ONE
            player?.prepare()
            player?.playWhenReady = true
        }
        optionAView?.let { selectOption(it, false) }

        val productATips = findViewById<AppCompatTextView>(R.id.nea_a_txt)
        val productBTips = findViewById<AppCompatTextView>(R.id.nea_b_txt)

        val yearlyBaseInfo = SubscriptionHelper.yearlyBaseProduct()
        val yearlyPriceStr = IapRepo.getInstance(this)
            .getPriceText(yearlyBaseInfo.first, yearlyBaseInfo.second)

        val monthlyBaseInfo = SubscriptionHelper.renewalProduct()
        val monthlyPriceStr = IapRepo.getInstance(this)
            .getPriceText(monthlyBaseInfo.first, monthlyBaseInfo.second)

        // New users get the trial wording with "3" and the yearly price; others get the plain
        // yearly price text. Option B's tip always uses the renewal product's price.
        if (isNewUser) {
            productATips?.text = getString(R.string.f_iap_na_b_o_3, "3", yearlyPriceStr)
        } else {
            productATips?.text = getString(R.string.f_iap_na_a_o_3, yearlyPriceStr)
        }
        productBTips?.text = getString(R.string.f_iap_na_b_o_4, monthlyPriceStr)

        // Each tap target gets its own dispatcher through a debounced listener; the purchase
        // button uses code 0.
        actionButton.value?.setDebouncedClickListener(action = PurchaseClickAction(this, 0))

        optionAView?.setDebouncedClickListener(action = OptionAClickAction(this@ATypeNAIapActivity))
        optionBView?.setDebouncedClickListener(action = OptionBClickAction(this@ATypeNAIapActivity, 0))

        loadingView.value?.post(DispatchRunnable(this, 2))
    }

    private fun initPlayer(){
        // Any existing player is stopped and released before a new one is built, so calling this
        // again still leaves one live player.
        player?.stop()
        player?.release()
        player = null
        player = ExoPlayer.Builder(this).build().apply {
            addListener(ATypeNAIapPlayerListener(this@ATypeNAIapActivity))
        }
    }

    fun selectOption(selectedViewP: View, withAnim: Boolean) {
        // Returns early only when the view is already selected and withAnim is true; with false,
        // the styles are applied again.
        if (selectedViewP == selectedView && withAnim) return

        // Any view other than optionAView takes the else branch and is styled as option B.
        if (selectedViewP == optionAView){
            optionBView?.setBackgroundResource(R.drawable.v_shape_iap_c6)
            iconBView?.setImageResource(R.drawable.v_shape_iap_c7)
            optionAView?.setBackgroundResource(R.drawable.v_shape_iap_c3)
            iconAView?.setImageResource(R.drawable.v_shape_iap_c5)

            // Only new users get a label change; for others the button keeps whatever text it
            // already has.
            if (isNewUser) {
                actionButton.value?.isAllCaps = false
                actionButton.value?.text = getString(2131951776)
            }
        }else{
            optionAView?.setBackgroundResource(R.drawable.v_shape_iap_c6)
            iconAView?.setImageResource(R.drawable.v_shape_iap_c7)
            optionBView?.setBackgroundResource(R.drawable.v_shape_iap_c4)
            iconBView?.setImageResource(R.drawable.v_shape_iap_c5)

            if (isNewUser) {
                actionButton.value?.isAllCaps = true
                actionButton.value?.text = getString(R.string.f_common_iap_button_try_now)
            }
        }
        selectedView = selectedViewP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        styleType = "NA"
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The player is released after the base teardown and the field is cleared, so later
        // null-safe calls on it do nothing.
        super.onDestroy()
        player?.stop()
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        // Playback stops while the page is hidden and resumes in onResume; the player itself is
        // kept.
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
