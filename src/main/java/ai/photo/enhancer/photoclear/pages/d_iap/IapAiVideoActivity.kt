/*
 * Shows a subscription page for the AI video feature that offers a yearly plan and a monthly plan.
 * It can also be started through `start`, which hands off to another page when `IapStyleSwitch`
 * reports one is available. `initData` stores the first-visit time, and `initView` then reads
 * prices from `PriceManager` and turns them into per-month, per-day and saving texts. After that,
 * `initView` fills the plan cards, starts a repeating 24-hour countdown, and plays either a
 * looping background video or a carousel image. `selectOption` keeps `curOptView` and the button
 * texts in step; `onBuyClick` reads that selection to name the product it logs before the base
 * class handles the purchase. The `isVip` flag comes from the "extra_data_free_trial" extra and
 * switches the texts, product key and event names throughout.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import provider.IapHelper as IapStyleSwitch
import ai.photo.enhancer.photoclear.RIapAiVideo
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.view.CarouselItem
import ai.photo.enhancer.photoclear.view.CarouselView
import ai.photo.enhancer.photoclear.view.SpotFloatView2
import app.analytics.EventLogger as ContentLogger
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.iap.IapRepo as PriceManager
import com.airbnb.lottie.LottieAnimationView
import app.device.PreferenceKeys as KeyValueStore
import app.device.ScreenUtils
import app.device.setDebouncedClickListener as onClick
import app.helper.SubscriptionHelper
import app.helper.AssetPackHelper
import app.avatar.repo.RemoteConfig
import app.prefs.PhotoPrefRepository as UserPreferences
import app.ext.fastLazy
import app.ext.localize as toDisplayText
import log.Logger as DebugLog
import log.ErrorLog
import app.ui.util.EventKeys
import app.analytics.EventLogger
import app.media2.SpotFloatAnimator2 as SpotFloatAnimator
import app.media2.VideoCacheHolder
import utils.toPriceStrWithoutSymbol
import java.util.Timer
import java.util.TimerTask

open class IapAiVideoActivity : IapActivity() {

    companion object {
        const val DEFAULT_TYPE = 0

        @JvmField
        val u0 = 0

        /**
         * Returns right after `AIapActivity.start` when `IapStyleSwitch` says that page is
         * available, so none of the extras below are set in that case. Otherwise it opens
         * `RIapAiVideo` for a result with the background video path, the video type id (under two
         * keys) and the trigger source that `logPageShow` and `onBuyClick` later map to event
         * names.
         */
        fun start(activity: BaseActivity, requestCode: Int, backgroundUrl: String, videoId: String, extrasId: Int, triggerSource: Int) {
            if (IapStyleSwitch.isAvailable(activity)) {
                AIapActivity.start(activity, extrasId, requestCode, 30)
                return
            }
            val intent = Intent(activity, RIapAiVideo::class.java)
            DebugLog.logBeta("There's something wrong, processType is 12431230 can't found")
            intent.putExtra("extra_data_process_type", 12431230)
            intent.putExtra("e_i", extrasId)
            intent.putExtra("ei_flo", 30)
            intent.putExtra("bkb_csrd", true)
            intent.putExtra("extra_data_key_string_background_video_path", backgroundUrl)
            intent.putExtra("extra_data_key_ai_video_type_id", videoId)
            intent.putExtra("es_sl", videoId)
            intent.putExtra("extra_data_trigger_source", triggerSource)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    val iv_option_one by lazyBind<View>(2131362981)
    val iv_option_two by lazyBind<View>(2131362983)
    val reset_btn by lazyBind<View>(2131362103)
    val tv_btn_title by lazyBind<AppCompatTextView>(2131363772)
    val tv_btn_price by lazyBind<AppCompatTextView>(2131363773)
    val cv_bg_otherone by lazyBind<View>(2131364320)
    val tv_content by lazyBind<View>(2131362348)
    val iv_placeholder by lazyBind<AppCompatImageView>(2131362743)
    val cv_carousel by lazyBind<CarouselView>(2131362058)
    val plv_view by lazyBind<PlayerView>(2131364347)
    val tv_hour by lazyBind<AppCompatTextView>(2131363740)
    val tv_minute by lazyBind<AppCompatTextView>(2131363741)
    val tv_second by lazyBind<AppCompatTextView>(2131363742)
    val cl_title by lazyBind<View>(2131362965)
    /**
     * The plan card currently chosen, set only by `selectOption`; `onBuyClick` compares it with
     * `iv_option_one` to pick the product key.
     */
    var curOptView: View? = null

    // The plan views by the names the continue click (app.editfilter.ViewClickHandler2 kind 3) reads:
    // the selected option, the main (yearly, option one) plan and the second (monthly) plan.
    val selectedView: View? get() = curOptView
    fun getMainPlanView(): View? = iv_option_one
    val secondPlanView: Lazy<View?> = lazy { iv_option_two }
    /** The footer the continue click brings up. */
    @get:JvmName("footerViewLazy")
    val footerView: Lazy<View?> = lazyBind(ai.photo.enhancer.photoclear.R.id.footerView)
    /**
     * Whether the main plan is offered with the free trial: the opener says so through extra
     * "extra_data_free_trial" when it passes one ([mainPlanTitleView] tells whether it did,
     * [mainPlanPriceView] holds its value); otherwise the store's offers decide.
     */
    val mainPlanTitleView: Lazy<Boolean> = lazy { intent.hasExtra("extra_data_free_trial") }
    /**
     * Reads the same extra as `isVip`, returning false when the opener passed none.
     */
    val mainPlanPriceView: Lazy<Any> = lazy { intent.getBooleanExtra("extra_data_free_trial", false) }

    var timer: Timer? = null

    var player: ExoPlayer? = null
    val spotFloatAnimator = SpotFloatAnimator()
    /**
     * Length of one countdown cycle in milliseconds: 86,400,000, or 24 hours.
     */
    val oneTime = 24 * 3600 * 1000L
    /**
     * Epoch milliseconds of the first visit, loaded or created in `initData` before `initView`
     * starts the countdown that depends on it.
     */
    var beginUseDate = 0L

    // Per-day price of the yearly and the monthly plan
    var yearDailyPrice = ""
    /**
     * Both daily-price strings stay empty until `initView` fills them, and stay empty if
     * formatting fails; `selectOption` and `updateSaleText` read them.
     */
    var monthDailyPrice = ""

    val processType by fastLazy { intent.getIntExtra("extra_data_process_type", 0) }
    val locationId by fastLazy { intent.getIntExtra("e_i", 0) }
    val backgroundVideoPath by fastLazy { intent.getStringExtra("extra_data_key_string_background_video_path") ?: "" }
    val videoTypeId by fastLazy { intent.getStringExtra("extra_data_key_ai_video_type_id") ?: "" }
    val triggerSource by fastLazy { intent.getIntExtra("extra_data_trigger_source", 0) }
    /**
     * True only when the opener passed "extra_data_free_trial" as true. In that case the page
     * shows its free-trial texts, skips the base-class restore, close, show and buy events, and
     * tags its own events "free" rather than "normal".
     */
    val isVip by fastLazy { intent.getBooleanExtra("extra_data_free_trial", false) }

    override fun isAutoTrial() = false

    override fun getSourceName() = "video"

    /** The feature the page sells, by the process type it was opened with ("extra_data_process_type"). */
    override fun getVipKey(): String? = app.album.ui.ProcessTypes.getAiTypeName(processType)

    override fun onRestoreClick() {
        super.onRestoreClick()
        if (!isVip) {
            ContentLogger.log("iap", "a_iap_N_restore", EventLogger.appContext)
        }
    }

    override fun onCloseClick() {
        super.onCloseClick()
        if (!isVip) {
            ContentLogger.log("iap", "a_iap_N_close", EventLogger.appContext)
        }
    }

    override fun getLayoutId() = 2131558458

    override fun initData() {
        super.initData()
        // The first-visit time is written only once, so the countdown keeps the same cycle across
        // visits instead of restarting at each open.
        beginUseDate = KeyValueStore.of(UserPreferences.getInstance(this).prefs).getLong("pl_lavict", 0L)
        if (beginUseDate == 0L) {
            beginUseDate = System.currentTimeMillis()
            KeyValueStore.of(UserPreferences.getInstance(this).prefs).putLong("pl_lavict", beginUseDate)
        }
    }

    override fun initView() {
        super.initView()

        // Hides a view on wider screens. For example, 1080x1920 gives 0.5625, which is above 0.55,
        // so it is hidden; 1080x2400 gives 0.45, so it stays.
        if (ScreenUtils.getScreenWidthPx(this) * 1.0f / ScreenUtils.getScreenHeightPx(this) > 0.55) {
            findViewById<View>(2131363387).visibility = View.GONE
        }

        val yearProduct = SubscriptionHelper.yearlyBaseProduct()
        val monthProduct = SubscriptionHelper.monthlyBaseProduct()
        val yearPriceText = PriceManager.getInstance(this)
            .getPriceText(yearProduct.first, yearProduct.second)
        // Prices are in micros, which is why the code below divides by 1,000,000. When the
        // repository has no price, it falls back to 29,990,000 for the year and 4,990,000 for the
        // month.
        val yearPrice = PriceManager.getInstance(this)
            .getPriceMicros(yearProduct.first, yearProduct.second) ?: 29_990_000L
        val monthPriceText = PriceManager.getInstance(this)
            .getPriceText(monthProduct.first, monthProduct.second)
        val monthPrice = PriceManager.getInstance(this)
            .getPriceMicros(monthProduct.first, monthProduct.second) ?: 4_990_000L

        val priceYearFormat = PriceManager.getInstance(this)
            .getPriceFormat()
        // Cuts the yearly price per month to two decimals. With the fallback: 29,990,000 / 12 /
        // 1e6 = 2.4991, times 100 truncates to 249, which gives 2.49. The `String.format` is
        // wrapped so that a format the price data cannot fill gives null.
        val monthlyOfYearPrice: String? = runCatching {
            String.format(
                priceYearFormat,
                ((yearPrice / 12f / 1_000_000f * 100).toInt() / 100f).toPriceStrWithoutSymbol(resources.configuration.locales.get(0))
            )
        }.getOrNull()
        val monthDayPrice = monthPrice / 30f
        // Prices the monthly plan per day over 30 days, then over 365 days. With the fallback this
        // gives 4,990,000 / 30 = 166,333 micros a day and 60.71 a year.
        val monthYearPrice = monthDayPrice / 1_000_000f * 365f
        // Saving of the yearly plan against a year paid at the monthly rate
        val compareMath =
            (monthYearPrice - yearPrice * 1.0f / 1_000_000f) * 1.0f / monthYearPrice * 100
        // Truncated, not rounded, to cents. With the fallback, the yearly plan gives 0.08216,
        // which becomes 0.08, and the monthly plan gives 0.1663, which becomes 0.16.
        yearDailyPrice = runCatching {
            String.format(
                priceYearFormat,
                ((yearPrice / 365f / 1_000_000f * 100).toInt() / 100f).toPriceStrWithoutSymbol(resources.configuration.locales.get(0))
            )
        }.getOrNull() ?: ""
        monthDailyPrice = runCatching {
            String.format(
                priceYearFormat,
                ((monthDayPrice / 1_000_000f * 100).toInt() / 100f).toPriceStrWithoutSymbol(resources.configuration.locales.get(0))
            )
        }.getOrNull() ?: ""

        val vipTipView: View? = findViewById(2131362716)
        val tvTitle: AppCompatTextView? = findViewById(2131363960)
        // The free-trial variant hides the price line under the button and a tip view; the other
        // variant shows both.
        if (isVip) {
            tvTitle?.text = getString(2131953265, "3")
            tv_btn_title?.text = getString(2131953017)
            tv_btn_price?.visibility = View.GONE
            vipTipView?.visibility = View.GONE
        } else {
            tvTitle?.text = getString(2131952746)
            tv_btn_title?.text = getString(2131951869)
            tv_btn_price?.visibility = View.VISIBLE
            vipTipView?.visibility = View.VISIBLE
        }

        findViewById<AppCompatTextView>(2131363964).text = getString(2131952693, "1")

        val iap_one = findViewById<AppCompatTextView>(2131363961)
        val iap_one_text = getString(
            2131952526,
            "<b>${if (monthlyOfYearPrice != null) toDisplayText(this, monthlyOfYearPrice) else null}</b>"
        )
        // Strip the <b> tags and remember the ranges they enclosed
        val listBlackText = ArrayList<Pair<Int, Int>>()
        // Each pass takes the first remaining tag pair, measured in the text already stripped of
        // earlier pairs. Because of that, the stored ranges line up with the final string. For
        // example, "a<b>xy</b>b" gives start 1 and end 6 - 3 = 3, which marks "xy" in "axyb".
        var cutString = iap_one_text
        while (cutString.contains("<b>")) {
            val start = cutString.indexOf("<b>")
            val end = cutString.indexOf("</b>") - 3
            if (start < 0 || end < 0) break
            cutString = cutString.replaceFirst("<b>", "").replaceFirst("</b>", "")
            listBlackText.add(Pair(start, end))
        }
        val spannableString = SpannableString(cutString)
        // A range that does not fit the text is reported under "iavast", and the text is still set
        // with whatever spans were applied before it.
        try {
            for (range in listBlackText) {
                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    range.first,
                    range.second,
                    18
                )
            }
        } catch (e: Exception) {
            ErrorLog.report("iavast", e)
        }
        iap_one.text = spannableString
        // Shows the saving as a whole percent, dropping the fraction. With the fallback prices:
        // (60.71 - 29.99) / 60.71 * 100 = 50.6, shown as "50%".
        findViewById<AppCompatTextView>(2131363963).text = getString(2131952882, toDisplayText(this, "${compareMath.toInt()}%"))

        findViewById<AppCompatTextView>(2131363962)?.text = getString(2131952508, toDisplayText(this, yearPriceText))
        findViewById<AppCompatTextView>(2131363968)?.text = getString(2131952686, "1")
        findViewById<AppCompatTextView>(2131363966)?.text = toDisplayText(this, monthPriceText)
        findViewById<AppCompatTextView>(2131363967)?.text = getString(2131952526, toDisplayText(this, monthPriceText))
        findViewById<AppCompatTextView>(2131363745)?.text = getString(2131952692, "1")

        tv_btn_price?.text = getString(2131951766, toDisplayText(this, yearDailyPrice))

        iv_option_one?.setOnClickListener(app.iap.callbacks.YearPlanClickListener(this))
        iv_option_two?.setOnClickListener(app.iap.callbacks.IapAiVideoClickListener(this))
        reset_btn?.onClick { onRestoreClick() }
        // Forced, so the yearly card gets its selected background and texts even before any tap.
        iv_option_one?.let { selectOption(it, true) }

        // The first tick runs at once and then every second. `onResume` cancels this timer and
        // starts a new one, so only one is running at a time.
        timer = Timer().also {
            it.schedule(createCountdownTask(), 0L, 1000L)
        }

        // With a background path, the video is streamed through the `VideoCacheHolder` proxy and
        // loops; without one, the page shows a text block and a single carousel item. It falls
        // back to a placeholder image when `AssetPackHelper` has no asset URI.
        if (backgroundVideoPath.isNotEmpty()) {
            val playerView = plv_view
            if (playerView != null) {
                playerView.visibility = View.VISIBLE
                if (player == null) {
                    player?.stop()
                    player?.release()
                    player = null
                    player = ExoPlayer.Builder(this).build()
                }
                playerView.player = player
                val mediaItem: MediaItem? = if (backgroundVideoPath.isNotEmpty()) {
                    MediaItem.fromUri(VideoCacheHolder.getProxyUrl2(applicationContext, backgroundVideoPath))
                } else {
                    MediaItem.fromUri(
                        Uri.parse(
                            "file:///android_asset/iap_anim/v_iap_anim.mp4"
                        )
                    )
                }
                player?.setMediaItem(mediaItem!!)
                // Loops the single item with no end; `onPause` and `onResume` toggle
                // `playWhenReady`, and `onDestroy` releases the player.
                player?.repeatMode = Player.REPEAT_MODE_ONE
                player?.prepare()
                player?.playWhenReady = true
            }
        } else {
            tv_content?.visibility = View.VISIBLE

            val imageUri = AssetPackHelper.getIapAssetUri(this)
            if (imageUri == null) {
                iv_placeholder?.visibility = View.VISIBLE
                cv_carousel?.visibility = View.GONE
            } else {
                cv_carousel?.bindLifecycle(lifecycle)
                cv_carousel?.setData(
                    listOf(
                        CarouselItem(
                            1,
                            CarouselItem.MediaResource.UrlResource(imageUri.toString()),
                            CarouselItem.MediaResource.ResResource(2131232282),
                            true
                        )
                    )
                )
            }
            cv_bg_otherone?.visibility = View.VISIBLE
        }

        val floatView: SpotFloatView2? = findViewById(2131363551)
        floatView?.let {
            spotFloatAnimator.attachView(it)
            // the shine lies over the continue button and takes its taps: the continue click goes to the billing flow
            it.onClick(action = app.editfilter.ViewClickHandler2(this, 3))
        }
        // Two extra views are shown only on screens at least 1400 px tall.
        if (ScreenUtils.getScreenHeightPx(this) >= 1400) {
            findViewById<View>(2131363466)?.visibility = View.VISIBLE
            findViewById<View>(2131363467)?.visibility = View.VISIBLE
        }
        onViewInitialized()
    }

    /**
     * Updates the countdown of the offer, which restarts every [oneTime] since [beginUseDate].
     */
    private fun createCountdownTask() = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                // Time left in the current cycle, from 86,400,000 down to 1 ms. For example, 25
                // hours after `beginUseDate` the remainder is 3,600,000, so left is 82,800,000 and
                // the display reads 23:00:00. At an exact cycle boundary the hour field reads 24.
                val left = oneTime - (System.currentTimeMillis() - beginUseDate) % oneTime
                tv_hour?.text = String.format("%02d", left / 3_600_000)
                tv_minute?.text = String.format("%02d", left / 60_000 % 60)
                tv_second?.text = String.format("%02d", left / 1000 % 60)
            }
        }
    }

    override fun logPageShow() {
        // Base-class show events are skipped for the free-trial variant, but this page's own
        // "a_video_iap_show_" events fire either way.
        logPageSource(getPageSource())
        if (!isVip) {
            logShowEvent()
        }
        EventLogger.log("a_video_iap_show_all")
        EventLogger.log("a_video_iap_show_" + (if (isVip) "free" else "normal"))
        EventLogger.log("a_video_iap_show_" + videoTypeId)

        if (RemoteConfig.instance.isGuideEnabled()) {
            val group = RemoteConfig.instance.getGuideVariant()
            // Any guide variant other than "A" or "B" is logged as "guideN".
            EventLogger.log("a_video_iap_show_" + (if (group == "A") "guideA" else if (group == "B") "guideB" else "guideN"))
        }
        // Trigger source 1 maps to "guide" and 2 to "videopop"; any other value, including the
        // default 0, adds no source event.
        val source = when (triggerSource) {
            1 -> "guide"
            2 -> "videopop"
            else -> null
        }
        if (source != null) {
            EventLogger.log("a_video_iap_show_" + source)
        }
        EventLogger.log("a_video_iap_show_" + RemoteConfig.instance.getPlanType())
    }

    override fun onBuyClick() {
        // The yearly card sells `year3Key` in the free-trial variant and `yearKey` otherwise. Any
        // other selection, including none, sells the monthly plan. For example, a non-trial buyer
        // on card two logs "a_video_iap_buy_normal_" plus `monthPlanKey`.
        val productId = if (curOptView == iv_option_one) {
            if (isVip) EventKeys.year3Key() else EventKeys.yearKey()
        } else {
            EventKeys.monthPlanKey()
        }
        if (!isVip) {
            logBuyEvent(productId = productId)
        }
        EventLogger.log("a_video_iap_buy_all")
        EventLogger.log("a_video_iap_buy_" + (if (isVip) "free" else "normal") + "_all")
        EventLogger.log("a_video_iap_buy_" + (if (isVip) "free" else "normal") + "_" + productId)
        EventLogger.log("a_video_iap_buy_" + videoTypeId)
        if (RemoteConfig.instance.isGuideEnabled()) {
            val group = RemoteConfig.instance.getGuideVariant()
            val guide = if (group == "A") "guideA" else if (group == "B") "guideB" else "guideN"
            EventLogger.log("a_video_iap_buy_" + guide + "_" + productId)
            EventLogger.log("a_video_iap_buy_" + guide + "_all")
        }
        val source = when (triggerSource) {
            1 -> "guide"
            2 -> "videopop"
            else -> null
        }
        if (source != null) {
            EventLogger.log("a_video_iap_buy_" + source + "_" + productId)
            EventLogger.log("a_video_iap_buy_" + source + "_all")
        }
        // All logging and the banner flag happen before `super.onBuyClick`, so they are recorded
        // even if the purchase is not completed.
        UserPreferences.getInstance(this).setBannerNavigated(true)
        super.onBuyClick()
    }

    override fun isImmersive() = false

    /** The button's sale line: the daily price of the monthly plan when [month], else of the yearly plan. */
    fun updateSaleText(month: Boolean) {
        tv_btn_price?.text = getString(2131951766, toDisplayText(this, if (month) monthDailyPrice else yearDailyPrice))
    }

    fun selectOption(view: View?, force: Boolean) {
        // Selecting the card already chosen does nothing unless `force` is true.
        if (curOptView == view && !force) return
        curOptView = view
        val isOptOne = view == iv_option_one
        // The chosen card gets one background and the other card gets the second, so exactly one
        // card looks selected. Any view other than `iv_option_one`, null included, is treated as
        // the monthly choice.
        if (isOptOne) {
            iv_option_one?.setBackgroundResource(2131232058)
            iv_option_two?.setBackgroundResource(2131232062)
            tv_btn_price?.text = getString(2131951766, toDisplayText(this, yearDailyPrice))
            if (isVip) {
                tv_btn_title?.text = getString(2131953017)
            } else {
                tv_btn_title?.text = getString(2131951869)
            }
        } else {
            iv_option_one?.setBackgroundResource(2131232062)
            iv_option_two?.setBackgroundResource(2131232058)
            tv_btn_price?.text = getString(2131951766, toDisplayText(this, monthDailyPrice))
            // The monthly button title is the same for both the free-trial and the normal variant.
            tv_btn_title?.text = getString(2131951825)
        }
    }

    override fun getLottieView(): LottieAnimationView? = null

    override fun getTrialTipView(): AppCompatTextView? = null

    override fun getPriceTipView(): AppCompatTextView? = null

    /**
     * The title area serves as the close button the base class uses.
     */
    override fun getCloseButton(): View? = cl_title

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
        player = null
        timer?.cancel()
        timer = null
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
        spotFloatAnimator.pause()
        // The timer is dropped while the page is hidden; `onResume` creates a new one whose first
        // tick runs immediately, so the countdown is correct at once.
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
        spotFloatAnimator.resume()
        timer?.cancel()
        timer = Timer().also {
            it.schedule(createCountdownTask(), 0L, 1000L)
        }
    }

}
