/*
 * Performs one of five queries or actions on an untyped target, picked by mode, casting the target
 * to whatever that mode expects. Mode 0 returns a Boolean decided from remote config and the
 * result type. Mode 1 finishes the avatar screen with result 0, and mode 2 delegates to a2_2.e.
 * Mode 3 returns a text view looked up by resource id. The default opens a report sheet prefilled
 * from the current result model.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import pelderen.PromptInputSheet
import app.ui.callbacks.ReportTagCallback
import result.ReportPopupDismissListener
import result.ReportPopupShowListener
import com.inmobi.media.a2_2

class ActivityQueryFunction(private val target: Any, private val mode: Int) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val resultFlag = NewResultShareActivity.Launcher
                val config = RemoteConfig.instance.get()
                val companion = SharedInstance.instanceProvider
                companion.getInstance()
                // True in two disjoint cases. The first is the special result type with
                // watermarkConfig equal to "1" and extraCondition false. The second is any other
                // result type while the default type is enabled. For example, another type with
                // the default disabled gives false.
                val configMatches = config.watermarkConfig == "1"
                val activity = (target as NewResultShareActivity)
                (configMatches && activity.resultType == 1123341 && !(
                    activity.extraCondition.value as Boolean
                )) || (
                    RemoteConfig.instance.get().isDefaultTypeEnabled() && activity.resultType != 1123341
                )
            }
            1 -> {
                val fromValue = AvatarProcessActivity.DEFAULT_FROM
                (target as AvatarProcessActivity).finishWithResult(0)
                Unit
            }
            2 -> {
                a2_2.e(target as a2_2)
            }
            3 -> {
                // findViewById returns null when no view with that id exists in the layout.
                SubInfoActivity.SUB_INFO_FLAG
                (target as SubInfoActivity).findViewById<AppCompatTextView>(2131363800)
            }
            else -> {
                val companion = BrareLorResultActivity.Companion
                EventLogger.logEvent("brarelor", "brarelor_report", AnalyticsLogger.debugEnabled)
                val typedActivity = target as BrareLorResultActivity
                val flag = PromptInputSheet.DEFAULT_INDEX
                val modelInfo = typedActivity.getResultModel()
                // Keeps only non-empty upload paths; a missing model or path list yields an empty
                // list.
                val filePaths = modelInfo?.uploadFilePaths?.filter { it.length > 0 } ?: emptyList()
                val modelInfo2 = typedActivity.getResultModel()
                // Always a one-element list, holding an empty string when there is no model or
                // result path.
                val path1 = listOf(modelInfo2?.resultFilePath ?: "")
                val modelInfo3 = typedActivity.getResultModel()
                val name = modelInfo3?.modelName ?: ""

                // Both listeners are attached before show() so the show event of this first
                // display is delivered. The sheet is created with 2 and a ReportTagCallback tagged
                // 5.
                PromptInputSheet.Factory.create(
                    typedActivity,
                    2,
                    filePaths,
                    path1,
                    name,
                    ReportTagCallback(typedActivity, 5)
                ).apply {
                    setOnShowListener(ReportPopupShowListener())
                    setOnDismissListener(ReportPopupDismissListener())
                    show()
                }
                Unit
            }
        }
    }
}
