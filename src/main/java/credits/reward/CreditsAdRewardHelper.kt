/*
 * Drives a rewarded-video credits panel: it holds round progress in state, renders it into the
 * optional Views, loads and shows an ad through one of two providers chosen by
 * AdManager.isEnabled(), and measures how long the ad stays visible. startRewardVideo either shows
 * a ready ad, shows dialog 0 when offline, or sets isVideoLoading and arms a RewardCountdownTimer.
 * onRetry and setVisible(true) then cancel that timer and either show the ad or show dialog 4,
 * while the timer itself shows dialog 5. Visible time is tracked through RewardLifecycleObserver
 * and logged in tiers.
 */
package credits.reward

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.brarelor.widght.UnlockStepView
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.ads4.AdMobLoader
import app.analytics.EventLogger
import android.os.SystemClock
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewModelScope
import app.callback2.LoadStateListener
import app.avatar.repo.RemoteConfig
import app.credits.work.MiroToViewModel
import app.credits.work.MiroToViewModel.RewardState
import app.credits.work.ReportAdRewardContinuation
import ui.listeners.ProgressController
import kotlinx.coroutines.launch
import logging.ReportLogger
import app.device.NetworkUtils
import app.points.CreditPoints
import app.points.AdRewardProgress as RewardProgress
import provider.AdManager
import ad.manager.RewardedVideoManager as AdRequestBuilder
import app.text2.SpanUtils

class CreditsAdRewardHelper(
    val activity: BaseActivity,
    val views: Views,
    val viewModel: MiroToViewModel,
    val onPointsChanged: (CreditPoints) -> Unit,
    val isPurchaseInFlight: () -> Boolean,
) : LoadStateListener {

    /**
     * Starts as a 5-step round labelled from stepRewards; applyState replaces it whole with
     * normalized progress.
     */
    var state = RewardProgress(
        round = 1,
        roundSize = 5,
        roundWatched = 0,
        totalWatched = 0,
        chestClaimable = false,
        nodeRewards = stepRewards.asList(),
        watchCooldownSeconds = 4,
    )
    val lifecycleObserver = RewardLifecycleObserver(this)

    var treasureInFlight = false
    var isVideoLoading = false
    var loadTimer: RewardCountdownTimer? = null
    var dialog: ProgressController? = null

    /**
     * While true, lifecycleObserver is registered and the two fields below describe the current
     * display.
     */
    @set:JvmName("setIsVisibleValue") var isVisible = false
    var visibleStartTime = 0L
    var visibleElapsed = 0L

    var purchaseStartTime = 0L
    var lastStepShown = -1

    /**
     * True only within 10000 ms of the last startPurchase. Once that time has passed, the stamp is
     * cleared, so later calls return false at once.
     */
    fun isWithinPurchaseWindow(): Boolean {
        if (purchaseStartTime <= 0L) return false
        if (SystemClock.elapsedRealtime() - purchaseStartTime > 10000L) {
            purchaseStartTime = 0L
            return false
        }
        return true
    }

    /**
     * Zeroing the start makes a second pause or stop in a row add nothing; a start at 5000 ms and
     * a pause at 8200 ms add 3200 ms.
     */
    fun accumulateVisibleTime() {
        if (!isVisible) return
        if (visibleStartTime <= 0L) return
        visibleElapsed += SystemClock.elapsedRealtime() - visibleStartTime
        visibleStartTime = 0L
    }

    fun stopVisibilityTracking() {
        if (isVisible) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        }
        isVisible = false
        visibleStartTime = 0L
        visibleElapsed = 0L
    }

    fun updateRewardText() {
        val textView = views.rewardText ?: return
        textView.text = SpanUtils.buildRewardText(
            activity,
            activity.getString(R.string.reward_ad_watch, state.roundSize.toString()),
            activity.resources.getDimensionPixelSize(R.dimen.sp_17),
            0xFFFF8B5F.toInt(),
        )
    }

    /**
     * The stamp is set before showing so isWithinPurchaseWindow covers the show.
     */
    fun startPurchase() {
        if (!activity.isResumed) return
        if (isPurchaseInFlight()) return
        purchaseStartTime = SystemClock.elapsedRealtime()
        if (AdManager.isEnabled()) {
            AdRequestBuilder.getInstance().apply {
                pendingSource = 28
                entryType = 108
                tab = null
            }.show(activity)
        } else {
            AdMobLoader.getInstance().show(activity, 1)
        }
    }

    fun showRewardDialog(dialogType: Int) {
        if (activity.isFinishing || activity.isDestroyed) return
        // A dialog that is still showing is reused and shown with the new type; otherwise a new
        // one is built around this dialogType.
        if (dialog == null || dialog?.isShowing != true) {
            dialog = ProgressController.create(
                activity, listener = RewardDialogCallback(dialogType, this)
            )
        }
        dialog?.show(dialogType, true)
    }

    /**
     * Every call clears the purchase stamp. On true, the previous report job is cancelled and the
     * state reset to RewardIdle before a new report starts.
     */
    override fun setLoading(loading: Boolean) {
        purchaseStartTime = 0L
        if (loading) {
            viewModel.adWatchJob?.cancel(null)
            viewModel.rewardState.value = RewardState.RewardIdle
            viewModel.adWatchJob = viewModel.viewModelScope.launch(block = ReportAdRewardContinuation(viewModel, null))
        }
    }

    /**
     * stopVisibilityTracking first drops any earlier observer and totals. The start time is set
     * before addObserver, so the start and resume events the lifecycle replays on registration
     * leave it unchanged.
     */
    override fun onCancel() {
        stopVisibilityTracking()
        isVisible = true
        visibleStartTime = SystemClock.elapsedRealtime()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        EventLogger.logEvent("rewardvideo", "rewardvideo_editor_show") {}
    }

    override fun onError2() {
        ReportLogger.logTimedEvent("rewardvideo_editor_done")
        if (isVisible) {
            accumulateVisibleTime()
            val duration = visibleElapsed
            stopVisibilityTracking()

            // Rounds up with a floor of 1: 0 ms gives 1 and 1001 ms gives 2. Above 15 the tiers
            // run 16–20 s to 16, 21 s to 17, and 56 s or more to 24.
            val seconds = ((duration + 999L) / 1000L).coerceAtLeast(1L)
            // 超过15秒后每5秒一档，最高到24
            val tier = if (seconds > 15L) {
                (seconds - 16L) / 5L + 16L
            } else {
                seconds
            }
            ReportLogger.logTimedEvent("rewardvideo_editor_time_${tier.coerceAtMost(24L)}")
            ReportLogger.logTimedEvent("rewardvideo_editor_time_all")
        }
    }

    override fun onSuccess() {}

    override fun setVisible(visible: Boolean) {
        // The timer is cancelled first so it cannot also show dialog 5.
        loadTimer?.cancel()
        loadTimer = null
        if (visible) {
            if (isVideoLoading) {
                EventLogger.logEvent("rewardvideo", "rewardvideo_editor_load_fail") {}
            }
            isVideoLoading = false
            updateViews()
            showRewardDialog(4)
        } else {
            purchaseStartTime = 0L
        }
    }

    override fun onRetry() {
        loadTimer?.cancel()
        loadTimer = null
        // Does nothing once the load has stopped, so a load finishing after the timer gave up does
        // not start the ad by itself.
        if (!isVideoLoading) return
        EventLogger.logEvent("rewardvideo", "rewardvideo_editor_load_done") {}
        isVideoLoading = false
        updateViews()
        if (activity.isResumed) startPurchase()
    }

    fun startRewardVideo() {
        val adReady = if (AdManager.isEnabled()) {
            AdRequestBuilder.getInstance().isReady()
        } else {
            AdMobLoader.getInstance().apply { loading = false }.slots.firstOrNull()?.isReady == true
        }
        if (adReady) {
            startPurchase()
            return
        }

        if (!NetworkUtils.isNetworkConnected(activity)) {
            showRewardDialog(0)
            return
        }

        // The loading state is drawn before the timer starts, and any older timer is cancelled so
        // only one runs.
        isVideoLoading = true
        updateViews()

        loadTimer?.cancel()
        loadTimer = null
        val timeout = RemoteConfig.getInstance().loadTimeoutMillis
        loadTimer = RewardCountdownTimer(timeout, this).apply { start() }
        EventLogger.logEvent("rewardvideo", "rewardvideo_editor_load") {}

        if (AdManager.isEnabled()) {
            AdRequestBuilder.getInstance().apply {
                pendingSource = null
                sourceType = 6
                entryType = 108
                showMode = 2
            }.load(activity)
        } else {
            SharedInstance.initialize()
            AdMobLoader.getInstance().request(activity)
        }
    }

    fun updateViews() {
        views.stepView?.currentStep = state.roundWatched

        // While loading only the progress bar shows; otherwise the texts switch between the claim
        // and watch prompts on chestClaimable.
        if (isVideoLoading) {
            views.progressBar?.isVisible = true
            views.primaryText?.isVisible = false
            views.secondaryText?.isVisible = false
        } else {
            views.progressBar?.isVisible = false
            views.primaryText?.isVisible = true
            if (state.chestClaimable) {
                views.primaryText?.text = activity.getString(R.string.claim_reward)
                views.secondaryText?.isVisible = true
                views.secondaryText?.text = activity.getString(R.string.tap_to_claim)
            } else {
                views.primaryText?.text = activity.getString(R.string.tap_to_watch)
                views.secondaryText?.isVisible = true
                views.secondaryText?.text = activity.getString(R.string.reward_ad_hint)
            }
        }
    }

    /**
     * Type 0 (offline) has no action; every other type retries startRewardVideo, which rechecks
     * readiness and network.
     */
    class RewardDialogCallback(
        val dialogType: Int,
        val helper: CreditsAdRewardHelper,
    ) : ProgressController.DismissListener {

        override fun onAction() {
            if (dialogType == 0) return
            helper.startRewardVideo()
        }

        override fun onDismiss() {}
    }

    /**
     * Every view is nullable and every use goes through ?., so a missing view only skips its
     * update.
     */
    class Views(
        val container: ConstraintLayout?,
        val stepView: UnlockStepView?,
        val rewardText: AppCompatTextView?,
        val progressBar: ProgressBar?,
        val panel: View?,
        val primaryText: AppCompatTextView?,
        val secondaryText: AppCompatTextView?,
    )

    companion object {
        var lastLoadDuration = 0L

        // 5个圆点对应的5个步骤的默认奖励点数
        val stepRewards = arrayOf(1, 1, 2, 3, 6)

        /**
         * A non-positive roundSize becomes 5, empty nodeRewards fall back to stepRewards, and
         * roundWatched is clamped to 0..size. For example, roundSize 0 with roundWatched 7 is
         * stored as 5 and 5.
         */
        fun applyState(helper: CreditsAdRewardHelper, progress: RewardProgress) {
            val size = progress.roundSize.takeIf { it > 0 } ?: 5
            val nodeRewards = progress.nodeRewards.ifEmpty { stepRewards.asList() }
            helper.state = RewardProgress(
                round = progress.round,
                roundSize = size,
                roundWatched = progress.roundWatched.coerceIn(0, size),
                totalWatched = progress.totalWatched,
                chestClaimable = progress.chestClaimable,
                nodeRewards = nodeRewards,
                watchCooldownSeconds = progress.watchCooldownSeconds,
            )
            helper.updateRewardText()
            helper.views.stepView?.apply {
                stepCount = helper.state.roundSize
                stepTexts = helper.state.nodeRewards.map { it.toString() }
            }
            helper.updateViews()
            // Logged once per round and only while the container is visible. lastStepShown changes
            // only when it logs, so a round first applied while hidden is logged later. Rounds
            // below 1 are reported as "1".
            if (helper.state.round != helper.lastStepShown) {
                val isShowing = helper.views.container?.isVisible == true
                if (isShowing) {
                    val round = helper.state.round
                    helper.lastStepShown = round
                    ReportLogger.logEventWithParam(
                        "credits_active_show",
                        if (round < 1) "1" else round.toString()
                    )
                }
            }
        }
    }
}
