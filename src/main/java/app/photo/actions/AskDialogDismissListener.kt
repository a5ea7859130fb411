/*
 * On every dismissal of an AskDialog, logs the close event, hands the dialog's pending flag to the
 * listener's callback (true unless the positive button was pressed), then re-arms pending to true.
 */
package app.photo.actions

import android.content.DialogInterface

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/**
 * 评分弹窗关闭监听器
 *
 * AskDialog 关闭时上报 close 埋点，并把是否未作选择回调给结果监听。
 */
class AskDialogDismissListener(private val dialog: AskDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        val capturedDialog = dialog
        val capturedListener = capturedDialog.listener
        val capturedPending = capturedDialog.pending
        EventLogger.logEvent("ask1", "a_ask1_close", AnalyticsLogger.debugEnabled)
        capturedListener.callback?.onResult(capturedPending)
        capturedDialog.pending = true
    }
}
