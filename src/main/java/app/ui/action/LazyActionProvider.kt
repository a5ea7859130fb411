/*
 * A function object with no argument that picks one of four results by `kind` from its `target`.
 * Kind 0 opens the report sheet on the video result screen and returns Unit. Kind 1 returns
 * whether the purchase repository holds an offer for the yearly trial product. Kind 2 returns what
 * `db_2.a` returns. Any other kind returns a Boolean for the ultra subscription state on the
 * subscription manager screen.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import pelderen.PromptInputSheet
import com.inmobi.media.db_2

class LazyActionProvider(@JvmField val target: Any, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // AiVideoResultBActivity - report button: show the report sheet
            0 -> {
                EventLogger.logEvent("video", "a_video_view_report", AnalyticsLogger.debugEnabled)
                val activity = target as AiVideoResultBActivity

                val resultPath = activity.resultPath
                // An empty result path gives an empty selection; otherwise the sheet starts with
                // that one path selected.
                val resultList = if (resultPath.length <= 0) null else listOf(resultPath)
                val selectedItems = resultList ?: emptyList()

                // The tags the user submits reach `TagSubmitFunction` kind 0, which logs them and
                // later closes the activity.
                val sheet = PromptInputSheet.Factory.create(activity, 3, activity.originalPaths, selectedItems, "", TagSubmitFunction(activity, 0))
                sheet.setOnShowListener(ReportShowListener())
                sheet.setOnDismissListener(ReportDismissListener())

                sheet.show()
                return Unit
            }

            // AiPortraitResultActivity - check offer
            1 -> {
                val activity = target as AiPortraitResultActivity
                val pair2 = SubscriptionHelper.yearlyTrialProduct()
                // The pair's first element is used as an Int product tag and its second as a
                // String, so both must have those runtime types.
                return IapRepo.getInstance(activity).hasOfferForTag((pair2.first as Number).toInt(), pair2.second as String)
            }

            2 -> {
                return db_2.a(target as db_2)
            }

            // SubManagerActivity check debug state for ultra subscription
            else -> {
                val activity = target as SubManagerActivity
                val isDebug = activity.debugState.value
                // In debug state, the intent extra alone decides, and it defaults to false when
                // absent. Otherwise the result is true only when `purchaseType` equals 13.
                if (isDebug) {
                    return activity.getIntent().getBooleanExtra("is_debug_ultra", false)
                }
                return (IapRepo.getInstance(activity).purchaseType == 13)
            }
        }
    }
}
