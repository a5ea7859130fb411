/*
 * Runs one of six handlers, chosen by the `kind` fixed at construction, each time the function
 * object is invoked. Each branch casts `target` to the type that handler expects, so a mismatched
 * `kind`/`target` pair fails with a ClassCastException. Only kind 2 and the final branch read
 * `p1`. Every branch returns Unit. The final branch turns a submitted report into analytics
 * events, shows the report popup and schedules a follow-up task three seconds later.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterBActivity
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.postOnMainDelayed
import app.dialog.IapDialog
import app.media2.JudgeHelper
import guide.ui.DelayedStartTask
import app.ui.misc.PhotoSelectAdapter
import app.util.StringUtils

/** Shared callback for several click and result handlers; [kind] selects which one runs. */
internal class ReportTagCallback(private val target: Any, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            // VideoTimesDialog: extra time option.
            0 -> {
                val dialog = target as VideoTimesDialog
                // Passes a fixed option key to the dialog's listener; this branch does not dismiss
                // the dialog itself.
                dialog.listener.onOptionSelected("ai_video_3_3.59")
                Unit
            }
            // PhotoSelectAdapter: the tip button asks again for media access (widens a partial grant).
            1 -> {
                val panel = target as PhotoSelectAdapter
                // Passes true, where the matching branch of ResultActionCallback passes false for
                // the same request.
                panel.activity.requestStoragePermission(true)
                Unit
            }
            // IapFilterBActivity per-option selectors (p1 = the tapped AppCompatTextView).
            2 -> {
                val view = p1 as AppCompatTextView
                val activity = target as IapFilterBActivity
                // Logs the yearly click before changing the selection, then passes false to
                // updateSaleText. The monthly handler in ResultActionCallback passes true instead.
                IapActivity.logYearClick()
                activity.selectOption(view, false)
                activity.updateSaleText(false)
                Unit
            }
            // IapDialog: dismiss-only case.
            3 -> {
                val dialog = target as IapDialog
                dialog.dismiss()
                Unit
            }
            // JudgeHelper: negative judgement.
            4 -> {
                val helper = target as JudgeHelper
                // The listener is optional: when it is null, only `judge(false)` runs. When it is
                // present, it is notified before the helper's own judge call.
                helper.judgeListener?.onJudged(false)
                helper.judge(false)
                Unit
            }
            // BrareLorResultActivity: report submitted with the checked tags.
            else -> {
                // Unchecked cast: each element is cast to String only as the loop reads it. An
                // empty list logs no per-tag events, but the three summary events below still
                // fire.
                val checked = p1 as List<String>
                for (tag in checked) {
                    val eventName =
                        StringUtils.buildItemId("brarelor_reportpop_choose_", tag, "log", "brarelor", "contentType")
                    EventLogger.logEvent("brarelor", eventName, AnalyticsLogger.NONE)
                }
                AnalyticsLogger.logBrareLor("brarelor_reportpop_choose_all")
                AnalyticsLogger.logBrareLor("brarelor_reportpop_submit")
                val activity = target as BrareLorResultActivity
                // 0 is View.VISIBLE, so the popup is shown only if the activity's reportPopView
                // currently holds a view.
                activity.reportPopView.value?.setVisibility(0)
                AnalyticsLogger.logBrareLor("brarelor_reportpop_result")
                // The task runs on the main thread 3000 ms (3 s) after the popup is shown.
                postOnMainDelayed(
                    DelayedStartTask(activity, 2),
                    3000L
                )
                Unit
            }
        }
    }
}
