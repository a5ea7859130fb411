/*
 * Holds three unrelated callbacks. The reselect click reopens the photo picker, logs two filter
 * events and closes the result sheet. The yearly-plan click logs the tap and selects the tapped
 * plan. The error callback turns a panel's loading state off.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity
import app.analytics.EventLogger
import android.view.View
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.ui2.ResultSheetDialog
import app.avatar.repo.AnalyticsLogger

/**
 * 点击事件处理器：重新选择
 */
internal class IapActionHandler(
    private val `$listener`: ResultSheetDialog,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val listener = `$listener`.listener
        // Without a listener nothing is opened or logged, but the sheet is still dismissed below.
        if (listener != null) {
            listener.outer.openPhotoPicker(listener.capturePhoto)
            EventLogger.logEvent(
                "filters",
                "a_filters_checking_reselect_facepop",
                AnalyticsLogger
            )
            EventLogger.logEvent(
                "filters",
                "a_filters_checking_reselect_all",
                AnalyticsLogger
            )
        }

        `$listener`.dismiss()
    }
}

/**
 * 点击事件处理器：标准年度标签点击
 */
class IapF3ClickHandler2(
    private val `this$0`: IapF3Activity,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        EventLogger.logEvent(
            "iap",
            "a_iap_N_year_click_all",
            AnalyticsLogger
        )
        IapActivity.logYearClick()
        `this$0`.selectPlan(it, true)
    }
}

/**
 * 出错时结束加载状态
 */
internal class `AutoOrManualBeautifyPanel$onActivityResult$1`(
    private val `this$0`: AutoOrManualBeautifyPanel,
) : Function1<Throwable?, Unit> {
    /**
     * The throwable, which may be null, is ignored; reaching this callback only turns the loading
     * indicator off.
     */
    override fun invoke(it: Throwable?) {
        `this$0`.setLoadingVisible(false)
    }
}
