/*
 * Turns the view model's reward states into screen updates for a CreditsAdRewardHelper. Progress
 * goes through CreditsAdRewardHelper.applyState, and failures become toasts. A successful chest
 * claim opens a CreditsPromoPage whose dismissal, through TreasureCloseAction, passes on the
 * chest's points. Every chest outcome clears the helper's treasureInFlight flag. Being a suspend
 * function of a CoroutineScope, an instance can serve as a coroutine body.
 */
package credits.reward

import ai.photo.enhancer.photoclear.R
import app.credits.work.MiroToViewModel.RewardState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import logging.ReportLogger
import brarelor.ui.CreditsPromoPage
import app.ui.util.ToastHelper

class BindEventsCoroutine(
    val helper: CreditsAdRewardHelper,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest would cancel a still-running block when a newer state arrives, but no
        // branch here suspends, so each state is handled to the end.
        helper.viewModel.rewardStateFlow.collectLatest {
            val activity = helper.activity
            when (it) {
                is RewardState.RewardIdle -> {}

                is RewardState.StatusLoaded -> {
                    CreditsAdRewardHelper.applyState(helper, it.status.progress)
                }

                is RewardState.WatchReported -> {
                    val result = it.result
                    if (result.success) {
                        CreditsAdRewardHelper.applyState(helper, result.progress)
                        // Unlike a chest, a reported watch passes its points on at once instead of
                        // on dialog close.
                        helper.onPointsChanged(result.points)
                    } else {
                        ToastHelper.showAlternateIconToast(activity, activity.getString(R.string.report_failed))
                    }
                }

                is RewardState.ChestClaimed -> {
                    val chest = it.result
                    if (chest.success) {
                        CreditsAdRewardHelper.applyState(helper, chest.progress)
                        helper.treasureInFlight = false
                        // Read after applyState has clamped roundWatched into 0..roundSize; for
                        // example roundSize 5 and roundWatched 2 leave 3 steps.
                        var remaining = helper.state.roundSize - helper.state.roundWatched
                        if (remaining < 0) remaining = 0
                        val chestPoints = chest.chestPoints
                        // When the activity is finishing or destroyed no promo opens, so the
                        // chest's points never reach onPointsChanged from here.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            ReportLogger.logSimpleEvent("credits_treasure_show")
                            // A negative chestPoints is logged as "0"; -1 is reported as 0, while
                            // 12 stays 12.
                            ReportLogger.logEventWithParam("credits_treasure_result", if (chestPoints < 0) "0" else chestPoints.toString())
                            val promo = CreditsPromoPage(activity, chestPoints, remaining)
                            promo.addDismissListener(TreasureCloseAction(helper, chest.points))
                            promo.showDialog()
                        }
                    } else {
                        helper.treasureInFlight = false
                        ToastHelper.showAlternateIconToast(activity, activity.getString(R.string.report_failed))
                    }
                }

                is RewardState.StatusError -> {}

                is RewardState.WatchError -> {
                    // Only code 4004 gets its own daily-limit message; every other code gets the
                    // generic failure toast.
                    if (it.code == 4004) {
                        ToastHelper.showAlternateIconToast(activity, activity.getString(R.string.reward_ad_daily_limit_reached))
                    } else {
                        ToastHelper.showAlternateIconToast(activity, activity.getString(R.string.report_failed))
                    }
                }

                is RewardState.ChestError -> {
                    helper.treasureInFlight = false
                    ToastHelper.showAlternateIconToast(activity, activity.getString(R.string.report_failed))
                }
            }
        }
    }
}
