/*
 * Handles the continue button on the F3 purchase page: it marks the page as cancelled and starts
 * the purchase flow that matches the selected plan card, unless showRestoreEmpty returns true. It
 * then logs the buy attempt and a continue event. A second callback hides a panel's loading view
 * on failure.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity
import app.analytics.EventLogger
import android.view.View
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.avatar.repo.AnalyticsLogger
import app.ui.util.EventKeys

/**
 * 点击事件处理器：继续按钮
 */
class IapF3ClickHandler(
    private val `this$0`: IapF3Activity,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        IapActivity.logContinueClick()
        `this$0`.cancelled = true


        // With neither card selected no purchase starts, yet the logging below still runs.
        if (`this$0`.selectedView == `this$0`.firstPlanCard) {
            if (!`this$0`.showRestoreEmpty()) {
                `this$0`.buyAlt()
            }
        } else if (`this$0`.selectedView == `this$0`.secondPlanCard) {
            if (!`this$0`.showRestoreEmpty()) {
                `this$0`.buyAndLog()
            }
        }

        IapActivity.logNBuy(
            `this$0`,
            "F3",
            if (`this$0`.selectedView == `this$0`.secondPlanCard) {
                EventKeys.monthPlanKey()
            } else {
                EventKeys.yearKey()
            },
            1
        )

        EventLogger.logEvent(
            "iap",
            "a_iap_N_continue",
            AnalyticsLogger
        )
    }
}

/**
 * 加载失败时隐藏加载视图
 */
internal class IapF3ClickHandler1(
    private val `this$0`: AutoOrManualBeautifyPanel,
) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        `this$0`.loadingView?.visibility = View.GONE
    }
}
