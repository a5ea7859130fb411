/*
 * An in-app purchase paywall for restoring AI photo access. It plays a looping intro video and
 * fills the title, description and plan cards with prices derived from the store's offer micros.
 * It then lets the user switch between a yearly (default) card and a monthly card before buying.
 * The companion launcher either hands off to AIapActivity or opens this screen. Selection state
 * lives in selectedPlanView: selectPlan restyles the cards and onPlanSelected maps the selection
 * to a plan name. The per-second countdown Timer and the video playback are stopped in onPause,
 * restarted in onResume and released in onDestroy.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.SpotFloatView2
import app.analytics.EventLogger
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.iap.IapRepo
import com.airbnb.lottie.LottieAnimationView
import app.device.PreferenceKeys
import app.device.ScreenUtils
import events.EventParams
import app.helper.AssetPackHelper
import app.iap.ProductCatalog
import app.helper.SubscriptionHelper
import app.ext.localize
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit
import log.LogUtil
import log.Logger
import app.iap.callbacks.CountdownTask
import app.iap.callbacks.RestorePlayerErrorListener
import app.prefs.PhotoPrefRepository
import provider.IapHelper
import app.media2.NumberFormatter
import app.media2.SpotFloatAnimator2

class IapAIRestoreActivity : IapActivity() {

    companion object Launcher {
        /**
         * Entry point for callers; requestCode is passed through so the outcome returns to the
         * caller's onActivityResult in both branches.
         */
        fun startRestore(
            activity: Activity,
            intentFlags: Int,
            requestCode: Int,
            extraIapFlags: Int
        ) {
            // Check availability to decide if we can show restore or basic IAP
            if (IapHelper.isAvailable(activity)) {
                // When IapHelper reports availability, this screen is skipped entirely and the
                // same flags and request code go to AIapActivity.
                AIapActivity.launch(
                    activity,
                    intentFlags,
                    requestCode,
                    extraIapFlags
                )
            } else {
                // The extras carry the caller's flags under the keys "e_i" and "ei_flo", plus a
                // fixed process type, for the base activity to read.
                val intent = Intent(activity, IapAIRestoreActivity::class.java).apply {
                    putExtra("e_i", intentFlags)
                    putExtra("ei_flo", extraIapFlags)
                    Logger.logBeta("There's something wrong, processType is 14431230 can't found")
                    putExtra("extra_data_process_type", 14431230)
                }
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Restore taps are only logged for users who are not already pro; unlike trackCloseClick, this
     * override does not call super.
     */
    override fun trackRestoreClick() {
        if (!isVipUser) {
            EventLogger.logEvent("iap", "a_iap_N_restore", EventParams.NONE)
        }
    }

    /**
     * The base tracking always runs first; the extra close event is only sent for users who are
     * not pro.
     */
    override fun trackCloseClick() {
        super.trackCloseClick()

        if (!isVipUser) {
            EventLogger.logEvent("iap", "a_iap_N_close", EventParams.NONE)
        }
    }

    /**
     * Created lazily in applyEdgeToEdge and released in onDestroy; it stays null if player
     * construction throws.
     */
    var player4: ExoPlayer? = null
    /**
     * createStateFlow returns a Lazy, so each view lookup is deferred until the property is first
     * read.
     */
    val playerView4: PlayerView? by createStateFlow(R.id.video_view_4)

    val videoCoverView: View? by createStateFlow(R.id.iv_cover)

    val canShowVideoFlag: Boolean by lazy { true }

    /** "eb_fd": the opener decides the new-user state ("eb_nst") instead of the trial offers (DispatchAction kind 1). */
    val activityTitle: Boolean get() = intent?.getBooleanExtra("eb_fd", false) == true
    /**
     * Reads false both when the intent is missing and when the extra is absent.
     */
    val shouldShowButton: Boolean get() = intent?.getBooleanExtra("eb_nst", false) ?: false

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    val uiHandler: Handler by lazy { Handler(mainLooper) }

    val displayLocale: Locale by lazy { resources.configuration.locales[0] }

    /**
     * Computed once per activity instance, so a purchase completed while the screen is open does
     * not change the pro branches until the activity is recreated. The getter is renamed for Java
     * callers.
     */
    @get:JvmName("getIsVipUserValue") val isVipUser: Boolean by lazy { ProductCatalog.isPro(IapRepo.getInstance(this).purchaseType) }

    val monthlyPlanView: View? by createStateFlow(R.id.layout_payment_plan_2)
    val yearlyPlanView: View? by createStateFlow(R.id.layout_payment_plan_1)

    val yearlyTitleView: AppCompatTextView? by createStateFlow(R.id.mTvPlanName1)
    val monthlyTitleView: AppCompatTextView? by createStateFlow(R.id.mTvPlanName2)

    val savingsView1: TextView? by createStateFlow(R.id.mTvDiscount1)
    val savingsView2: TextView? by createStateFlow(R.id.mTvDiscount2)
    val savingsView3: TextView? by createStateFlow(R.id.mTvDiscount3)

    /**
     * Drives the floating sparkle view; onPause and onResume pause and resume it together with the
     * video.
     */
    val floatViewHelper = SpotFloatAnimator2()

    /**
     * One day is 86,400,000 ms.
     */
    val oneDayMillis = TimeUnit.DAYS.toMillis(1)

    /**
     * Holds the persisted first-open timestamp loaded in initView; it is 0 until then.
     */
    var launchTime: Long = 0L
    val firstLaunchTime: Long get() = launchTime

    /**
     * Per-day price strings shown in the monthly card title; selectPlan swaps between these two,
     * and each is empty when formatting failed.
     */
    var yearlyDailyPrice = ""
    var monthlyDailyPrice = ""

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_iap_restore
    }

    var loopTimer: Timer? = null
    /**
     * The "pl_lrict" preference keeps the first time this screen was initialised. Only a stored 0
     * (the default) is overwritten with the current time, so later opens reuse the original
     * timestamp.
     */
    override fun initView() {
        super.initView()

        launchTime = PreferenceKeys.of(PhotoPrefRepository.getInstance(this).prefName)
            .getLong("pl_lrict", 0L)
        if (launchTime == 0L) {
            launchTime = System.currentTimeMillis()
            // 保存当前时间戳
            PreferenceKeys.of(PhotoPrefRepository.getInstance(this).prefName)
                .putLong("pl_lrict", launchTime)
        }
    }


    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        if (!canShowVideoFlag) {
            videoCoverView?.isVisible = true
            playerView4?.isVisible = false
        } else {
            // Initialize ExoPlayer
            playerView4?.let { playerView ->
                try {
                    if (player4 == null) {
                        player4?.stop()
                        player4?.release()
                        player4 = null

                        player4 =
                            ExoPlayer.Builder(this@IapAIRestoreActivity).build().apply {
                                addListener(
                                    RestorePlayerErrorListener(this@IapAIRestoreActivity)
                                )
                            }
                    }
                    playerView.player = player4
                    // A null URI leaves the player unprepared and keeps both views at their layout
                    // visibility.
                    val videoUri = AssetPackHelper.getAssetUri("restore_iap/v_iap_restore.mp4")
                    if (videoUri != null) {
                        val mediaItem = MediaItem.fromUri(videoUri)
                        player4?.setMediaItem(mediaItem)
                        // REPEAT_MODE_ONE loops the single clip, and playWhenReady starts it as
                        // soon as preparation completes.
                        player4?.repeatMode = Player.REPEAT_MODE_ONE
                        player4?.prepare()
                        player4?.playWhenReady = true
                        playerView.isVisible = true
                        videoCoverView?.isVisible = false
                    }
                } catch (tr: Throwable) {
                    // Any failure while building or preparing the player falls back to the static
                    // cover image.
                    LogUtil.logError("if3aipv", tr)
                    videoCoverView?.isVisible = true
                    playerView.isVisible = false
                }
            }
        }


        val screenWidth = ScreenUtils.getScreenWidthPx(this)
        val screenHeight = ScreenUtils.getScreenHeightPx(this)

        val currentScreenRatio = screenWidth * 1.0f / screenHeight
        // Hide the close button on wide screens
        if (currentScreenRatio > 0.55) {
            // For example, 1080x1920 gives 0.5625 and hides the close button, while 1080x2400
            // gives 0.45 and keeps it.
            findViewById<View>(R.id.iv_btn_close)?.isVisible = false
        }

        val mTvIapTitle = findViewById<AppCompatTextView>(R.id.mTvIapTitle)
        val mTvIapDesc = findViewById<AppCompatTextView>(R.id.mTvIapDesc)
        val mTvOfferDesc = findViewById<AppCompatTextView>(R.id.mTvOfferDesc)
        val mTvSavingsSummary = findViewById<AppCompatTextView>(R.id.mTvSavingsSummary)

        val mTvIapTrial = findViewById<AppCompatTextView>(R.id.mTvIapTrial)
        val dividerView = findViewById<View>(R.id.divider)

        val featureAccessView = findViewById<AppCompatTextView>(R.id.mTvFeatureAccess)

        // These price views are looked up on their first .value read further down.
        val mTvPriceForever: Lazy<TextView?> = createStateFlow(R.id.mTvPriceForever)
        val mTvPricePerYear: Lazy<TextView?> = createStateFlow(R.id.mTvPricePerYear)
        val mTvPricePerMonth: Lazy<TextView?> = createStateFlow(R.id.mTvPriceJustOneMonth)

        // Determine active subscription for display
        val yearlyProducts = SubscriptionHelper.yearlyBaseProduct()
        val monthlyProduct = SubscriptionHelper.monthlyBaseProduct()

        val iap = IapRepo.getInstance(this)
        // Each product is a pair of identifiers passed straight to the repository. The formatted
        // price is used for display, and the raw micros feed the arithmetic below.
        val priceYearly = iap.formatPrice(yearlyProducts.first, yearlyProducts.second)
        val microsYearly = IapRepo.getInstance(this)
            .getOfferMicros(yearlyProducts.first, yearlyProducts.second)
            ?: 29990000L
        val iap2 = IapRepo.getInstance(this)
        val priceMonth = iap2.formatPrice(monthlyProduct.first, monthlyProduct.second)
        val microsMonth = IapRepo.getInstance(this)
            .getOfferMicros(monthlyProduct.first, monthlyProduct.second)
            ?: 4990000L

        val priceFormat = IapRepo.getInstance(this).getPriceFormat()
        // Yearly price spread over twelve months
        val dailyYearly = runCatching {
            // Multiplying by 100, truncating with toInt and dividing by 100 cuts to two decimals
            // without rounding. With the fallback 29,990,000 micros: 29.99 / 12 = 2.499..., which
            // truncates to 2.49.
            val monthlyValue = (microsYearly / 12f / 1_000_000f * 100).toInt() / 100f
            String.format(
                priceFormat, NumberFormatter.formatNumber(
                    monthlyValue,
                    resources.configuration.locales[0], 2, null
                )
            )
        }.getOrNull()

        // Calculate savings
        val dailyMonthCost = microsMonth / 30f
        // This is the monthly price scaled to a year via a per-day cost. With the fallback
        // 4,990,000 micros: 166,333.33 micros per day, giving 60.71 units per year.
        val annualCost = dailyMonthCost / 1_000_000f * 365f
        val yearlyCost = microsYearly.toFloat()


        // Yearly daily price
        val dailyYearlyPrice = runCatching {
            // Same truncation: 29,990,000 / 365 / 1,000,000 = 0.0821..., which becomes 0.08.
            val dailyYearlyPrice1 = (yearlyCost / 365f / 1_000_000f * 100).toInt() / 100f
            String.format(
                priceFormat, NumberFormatter.formatNumber(
                    dailyYearlyPrice1,
                    resources.configuration.locales[0], 2, null
                )
            )
        }.getOrNull()

        // Monthly daily price
        val dailyMonthlyPrice =
            runCatching {
                // dailyMonthCost is already per day, so only the micros conversion is left: 0.1663
                // truncates to 0.16.
                val dailyMonth = (dailyMonthCost / 1_000_000f * 100).toInt() / 100f
                String.format(
                    priceFormat, NumberFormatter.formatNumber(
                        dailyMonth,
                        resources.configuration.locales[0], 2, null
                    )
                )
            }.getOrNull() ?: ""

        this.yearlyDailyPrice = dailyYearlyPrice ?: ""
        this.monthlyDailyPrice = dailyMonthlyPrice

        // This is the percentage saved by paying yearly instead of monthly for a year. With the
        // fallbacks: (60.71 - 29.99) / 60.71 * 100 ≈ 50.6, shown as "50%" because toInt truncates.
        val savings = (annualCost - yearlyCost * 1f / 1_000_000f) * 1f / annualCost * 100
        val titleText = getString(R.string.photo_iap_restore_title)
        // The title gets two trailing spaces. The first separates the text, and the range
        // [length+1, length+2) covers only the second, which the heart image replaces.
        val markIndex = titleText.length + 1
        val numberIndex = titleText.length + 2
        val titleSpanBuilder = SpannableStringBuilder("$titleText  ")

        val heartDrawable = ContextCompat.getDrawable(this, R.drawable.ic_heart)
        // Every text assignment below, through the monthly title, only happens when the heart
        // drawable resolves.
        if (heartDrawable != null) {
            heartDrawable.setBounds(
                0,
                0,
                heartDrawable.intrinsicWidth,
                heartDrawable.intrinsicHeight
            )
            titleSpanBuilder.setSpan(
                ImageSpan(heartDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                markIndex,
                numberIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mTvIapTitle?.setText(titleSpanBuilder, TextView.BufferType.SPANNABLE)

            // Pro users see the lifetime wording with no monthly title or divider; everyone else
            // sees the yearly subscription wording and both plan titles.
            if (isVipUser) {
                mTvIapTrial?.text = getString(R.string.subscription_plus_sub, "3")
                yearlyTitleView?.text = getString(R.string.billed_lifetime_one_time)
                monthlyTitleView?.isVisible = false
                dividerView?.isVisible = false
            } else {
                mTvIapTrial?.text = getString(R.string.get_immediate_access)
                yearlyTitleView?.text = getString(R.string.plan_name_yearly_sub)
                monthlyTitleView?.isVisible = true
                dividerView?.isVisible = true
            }

            val tipNumber = "1"
            val titleNumber = getString(R.string.tip, tipNumber)
            featureAccessView?.text = titleNumber

            // The description is built with <b> tags around the price. The tags are stripped and
            // recorded as offsets so the price can be enlarged with a span instead of rendered as
            // HTML.
            if (mTvIapDesc != null) {
                var htmlDesc =
                    getString(R.string.save_summary, "<b>${dailyYearly?.let { localize(it) }}</b>")

                val findHtml = "<b>"
                val posList = ArrayList<Pair<Int, Int>>()
                // Example: "Only <b>2.49</b>/mo" has "<b>" at 5 and "</b>" at 13. That gives the
                // range 5..10, which covers "2.49" in "Only 2.49/mo". Each pass removes one tag
                // pair, so several bold runs are handled in order.
                while (htmlDesc.contains(findHtml)) {
                    val startPos = htmlDesc.indexOf(findHtml)
                    // The end shifts back by the length of the removed opening tag
                    val endPos = htmlDesc.indexOf("</b>") - 3

                    // A missing closing tag makes endPos negative and stops the loop, leaving any
                    // remaining tags in the text.
                    if (startPos < 0 || endPos < 0) {
                        break
                    }

                    htmlDesc = htmlDesc.replaceFirst(findHtml, "").replaceFirst("</b>", "")
                    posList += Pair(startPos, endPos)
                }

                val spannable = SpannableString(htmlDesc)
                try {
                    posList.forEach {
                        // Offsets that fall outside the stripped text throw from setSpan; the
                        // exception is logged and the text is shown without enlargement.
                        spannable.setSpan(
                            RelativeSizeSpan(1.5f),
                            it.first,
                            it.second,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                } catch (tr: Exception) {
                    LogUtil.logError("iavast", tr)
                }

                mTvIapDesc.text = spannable
            }

            mTvSavingsSummary?.text =
                getString(R.string.restore_summary, localize("${savings.toInt()}%"))

            mTvOfferDesc?.text = getString(
                R.string.charged_annually,
                localize(priceYearly)
            )

            mTvPriceForever.value?.text = getString(R.string.yearly_sub, "1")
            mTvPricePerYear.value?.text = localize(priceMonth)
            mTvPricePerMonth.value?.text =
                getString(R.string.save_summary, localize(priceMonth))


            // Starts with the yearly per-day price, matching the default selection applied below.
            monthlyTitleView?.text = getString(
                R.string.store_available_for_price_tag,
                localize(yearlyDailyPrice)
            )
        }


        // Both cards only change the highlight; buying happens through the pay button's debounced
        // click.
        getDefaultPlanView()?.setOnClickListener {
            selectPlan(it, false)
        }
        monthlyPlanView?.setOnClickListener {
            selectPlan(it, false)
        }

        setDebouncedClick(R.id.mBtnPayMonthly) {
            onPlanSelected()
        }

        // force makes the yearly card's styling and titles apply even if it is already recorded as
        // selected.
        getDefaultPlanView()?.let { selectPlan(it, true) }

        // Start a timer to update the countdown every second
        loopTimer = Timer()
        // The task fires immediately and then every 1000 ms; onPause cancels this Timer and
        // onResume schedules a new one.
        loopTimer?.schedule(CountdownTask(this), 0, 1000)

        findViewById<SpotFloatView2>(R.id.iv_float)?.let { floatViewHelper.attachView(it) }

        // The decorative borders only appear on screens at least 1400 px tall.
        if (ScreenUtils.getScreenHeightPx(this) >= 1400) {
            findViewById<View>(R.id.mIvBorder)?.isVisible = true
            findViewById<View>(R.id.mIvBorder1)?.isVisible = true
        }

        bindRestoreButton()
    }

    override fun isTransparentBackground(): Boolean {
        return false
    }

    /**
     * The page-show event always uses the origin name; the extra show event is skipped for pro
     * users.
     */
    override fun logNShowDefault() {
        logPageShow(getOriginName())

        if (!this.isVipUser) {
            logNShow()
        }
    }

    var selectedPlanView: View? = null
    override fun onPlanSelected() {
        // The comparison is by equality with the yearly card, so anything else, including a null
        // selection when that card exists, counts as "month".
        val plan = when (selectedPlanView) {
            getDefaultPlanView() -> {
                if (isVipUser) {
                    "year3"
                } else {
                    "year"
                }
            }

            else -> "month"
        }

        if (!this.isVipUser) {
            logNBuy(plan)
        }

        // The base purchase flow runs for every user; only the analytics above depend on pro
        // status.
        super.onPlanSelected()
    }

    /**
     * The yearly card is the default and the one compared against in selectPlan and
     * onPlanSelected.
     */
    fun getDefaultPlanView(): View? {
        return yearlyPlanView
    }

    /** The savings badge belongs to the yearly plan: it shows while that plan is the chosen one. */
    fun updateSaleText(monthly: Boolean) {
        savingsView1?.visibility = if (monthly) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Highlights the chosen card with the brand stroke and the other with the gray stroke. The
     * monthly card title shows the per-day price of whichever plan is chosen.
     */
    fun selectPlan(plan: View, force: Boolean) {
        // Tapping the card that is already selected does nothing unless force is set.
        if (selectedPlanView != plan || force) {
            selectedPlanView = plan
            val isFirst = plan == getDefaultPlanView()

            val levelTwoTitleView = monthlyTitleView

            val plusSelectView = monthlyPlanView
            val leveTwotitleView = yearlyTitleView


            if (isFirst) {
                getDefaultPlanView()?.setBackgroundResource(R.drawable.h_radius_24dp_brand_stroke_1dp)
                plusSelectView?.setBackgroundResource(R.drawable.h_radius_24dp_gray_stroke_1dp)

                levelTwoTitleView?.text = getString(
                    R.string.store_available_for_price_tag,
                    localize(yearlyDailyPrice)
                )

                // This mirrors the pro branch in applyEdgeToEdge, so reselecting the yearly card
                // restores the same title.
                if (isVipUser) {
                    leveTwotitleView?.text = getString(R.string.billed_lifetime_one_time)
                } else {
                    leveTwotitleView?.text = getString(R.string.plan_name_yearly_sub)
                }
            } else {
                // Choosing monthly replaces the yearly title with the free-offer wording for every
                // user, pro or not.
                getDefaultPlanView()?.setBackgroundResource(R.drawable.h_radius_24dp_gray_stroke_1dp)
                plusSelectView?.setBackgroundResource(R.drawable.h_radius_24dp_brand_stroke_1dp)

                levelTwoTitleView?.text = getString(
                    R.string.store_available_for_price_tag,
                    localize(monthlyDailyPrice)
                )

                leveTwotitleView?.text = getString(R.string.plan_name_yearly_sub_free)
            }
        }
    }

    /**
     * This screen supplies none of the base class's optional lottie, badge, subtitle or ribbon
     * views.
     */
    override fun getLottieView(): LottieAnimationView? {
        return null
    }

    override fun getBadgeView(): AppCompatTextView? {
        return null
    }

    override fun getSubtitleView(): AppCompatTextView? {
        return null
    }

    override fun getRibbonView(): View? {
        return null
    }

    /**
     * Releases the player's resources after the base teardown and stops the countdown so its task
     * no longer fires.
     */
    override fun onDestroy() {
        super.onDestroy()
        player4?.stop()
        player4?.release()
        player4 = null

        loopTimer?.cancel()
        loopTimer = null
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so the field is cleared and onResume
     * builds a new one.
     */
    override fun onPause() {
        super.onPause()
        player4?.playWhenReady = false
        floatViewHelper.pause()
        loopTimer?.cancel()
        loopTimer = null
    }

    /**
     * Playback and the floating animation resume where they were paused.
     */
    override fun onResume() {
        super.onResume()
        player4?.playWhenReady = true
        floatViewHelper.resume()
        // A fresh Timer restarts the countdown, again running once immediately and then every
        // second.
        loopTimer = Timer()
        loopTimer?.schedule(CountdownTask(this), 0, 1000)
    }
}
