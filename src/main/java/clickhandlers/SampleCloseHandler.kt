/*
 * Two close actions: the filter sample close button logs an analytics event and then finishes the
 * activity, and the dialog close handler just dismisses its ButtonDialog.
 */
package clickhandlers

import ai.photo.enhancer.photoclear.filters.a_select.FiltersRuleActivity
import app.analytics.EventLogger
import android.view.View
import app.ui.dialog.ButtonDialog
import app.avatar.repo.AnalyticsLogger

/**
 * 点击事件处理器：关闭按钮
 */
internal class SampleCloseHandler(
    private val `this$0`: FiltersRuleActivity,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        EventLogger.logEvent(
            "filters",
            "a_filters_sample_close",
            AnalyticsLogger
        )
        `this$0`.finish()
    }
}

/**
 * 点击事件处理器：关闭对话框
 */
internal class DialogCloseHandler(
    private val `this$0`: ButtonDialog,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        `this$0`.dismiss()
    }
}
