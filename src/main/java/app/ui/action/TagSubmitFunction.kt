/*
 * A function object that picks one of three behaviours by `kind`. Kind 0 logs the report tags
 * chosen in the prompt sheet and schedules the screen to close. Kind 1 forwards to `Jc_2.f` and
 * returns its result. Any other kind puts a chosen template's prompt into the text input dialog.
 * The other kinds return Unit.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import brarelor.ui.TextInputDialog
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.postOnMainDelayed
import app.model2.BrareLorTemplateBean
import app.util.StringUtils
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2
import log.LogUtil

class TagSubmitFunction(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            // AiVideoResultBActivity - tag submit in PromptInputSheet
            0 -> {
                val selectedTags = p0 as List<String>
                for (tag in selectedTags) {
                    // One analytics event is built and logged for each selected tag.
                    val eventName = StringUtils.buildItemId("a_video_view_report_choose_", tag, "log", "video", "contentType")
                    EventLogger.logEvent("video", eventName, AnalyticsLogger.debugEnabled)
                }
                // These summary events are logged once, even when the tag list is empty.
                AnalyticsLogger.logVideo("a_video_view_report_choose_all")
                AnalyticsLogger.logVideo("a_video_view_report_submit")
                val activity = target as AiVideoResultBActivity
                activity.doneButton?.visibility = View.VISIBLE
                AnalyticsLogger.logVideo("a_video_view_report_result")
                // Three seconds later, `ViewActionRunnable` kind 0 hides the done button again,
                // logs the close event and finishes the activity.
                postOnMainDelayed(ViewActionRunnable(activity, 0), 3000L)
            }

            1 -> {
                val nativeAd = p0 as InMobiNative?
                return Jc_2.f(target as Jc_2, nativeAd)
            }

            // Template chosen: close the template sheet and fill in its prompt
            else -> {
                val tagDialog = target as TextInputDialog
                val template = p0 as BrareLorTemplateBean
                // A failure while dismissing the sheet is only logged, so the template's prompt is
                // still set.
                runCatching { tagDialog.sheet?.dismiss() }.onFailure { LogUtil.logError("aemdd_template_dismiss", it) }
                tagDialog.setInputText(template.prompt)
            }
        }
        return Unit
    }
}
