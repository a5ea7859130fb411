/*
 * Handles several screen callbacks by kind. On the photo editor's save click it logs adjust,
 * filter and crop events, clears the tracked flags and starts saving on the main dispatcher. It
 * also moves the select screen's pages, shows a no-face toast on the avatar result screen, decides
 * whether a tool entry is available, and selects page 0 of a list screen. Only kind 3 returns a
 * Boolean; the others return Unit.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToListActivity
import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.saveFileCoroutine
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import editor.step.StepType
import app.analytics.EventLogger
import app.util.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.util.ToastHelper
import app.home.AiToolsEntity

class EditorAnalyticsHandler(
    val context: Context?,
    val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(o1: Any?): Any? = when (kind) {
        0 -> {
            o1 as View
            val activity = context as PhotoEditActivity
            val adjusted = activity.changedAdjustments
            // When named adjustments changed, each non-empty short name logs four events: per
            // source and across all sources, each for that name and aggregated, so the aggregated
            // events repeat once per name.
            if (adjusted.isNotEmpty()) {
                activity.editorTracker.flushEvents()
                EventLogger.logEvent("a_editor1", "a_editor1_adjust_save_all", AnalyticsLogger.isDebug)
                // Known short names map to long ones and anything else logs as unknown, e.g. "bri"
                // gives a_editor1_adjust_save_all_bright and "xyz" gives
                // a_editor1_adjust_save_all_unknown.
                val shortToLong = buildMap(3) {
                    put("con", "contrast")
                    put("bri", "bright")
                    put("det", "detail")
                }
                for (adjName in adjusted) {
                    if (adjName.isEmpty()) continue
                    val longName = shortToLong[adjName] ?: "unknown"
                    AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_${activity.sourceTag()}_$longName")
                    AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_all_$longName")
                    AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_${activity.sourceTag()}_all")
                    AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_all_all")
                }
            } else if (activity.adjustApplied) {
                // Without named changes but with an adjustment applied, the none and all variants
                // are logged once each.
                AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_all")
                AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_${activity.sourceTag()}_none")
                AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_all_none")
                AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_${activity.sourceTag()}_all")
                AnalyticsLogger.logEditorAlt("a_editor1_adjust_save_all_all")
            }
            // filterIndex is read here before it is reset to 0 below, so these events carry the
            // chosen filter; filterApplied is cleared right after logging.
            if (activity.filterApplied) {
                activity.editorTracker.flushEvents()
                AnalyticsLogger.logEditorAlt("a_editor1_filter_save_${activity.sourceTag()}_${activity.filterIndex}")
                AnalyticsLogger.logEditorAlt("a_editor1_filter_save_all_${activity.filterIndex}")
                AnalyticsLogger.logEditorAlt("a_editor1_filter_save_${activity.sourceTag()}_all")
                AnalyticsLogger.logEditorAlt("a_editor1_filter_save_all_all")
                activity.filterApplied = false
            }
            // Crop events depend only on the editor core's edit type at the moment of saving.
            if (activity.photoEditor.editorCore.editType == StepType.CROP) {
                activity.editorTracker.flushEvents()
                EventLogger.logEvent("a_editor2", "a_editor2_cropall_save", AnalyticsLogger.isDebug)
                EventLogger.logEvent("a_editor2", "a_editor2_cropall_save_${activity.sourceTag()}", AnalyticsLogger.isDebug)
            }
            // The reset happens before the launch, so these values are already cleared when the
            // save coroutine runs.
            activity.adjustApplied = false
            activity.filterIndex = 0
            // The activity itself is the coroutine scope, and saveFileCoroutine runs on the main
            // dispatcher.
            activity.launch(Dispatchers.Main) {
                saveFileCoroutine(this, activity)
            }
            Unit
        }
        1 -> {
            o1 as Unit
            val activity = context as SelectActivity
            // Back and close events use the page index as it was before any navigation below.
            when (activity.pageIndex) {
                1 -> EventLogger.logEvent("avatar", "a_avatar_list_back", AnalyticsLogger.isDebug)
                2 -> EventLogger.logEvent("avatar", "a_avatar_sample_close", AnalyticsLogger.isDebug)
            }
            // Page 1 with a loaded config and page 0 both go forward; otherwise the index drops by
            // one, e.g. page 2 becomes 1 and page 1 without a config becomes 0.
            if (activity.pageIndex == 1 && activity.viewModel?.config != null) {
                activity.goToNextPage()
            } else if (activity.pageIndex > 0) {
                // Navigate pages backward
                activity.getPager()?.setCurrentItem(--activity.pageIndex)
            } else {
                activity.goToNextPage()
            }
            Unit
        }
        2 -> {
            // Only an explicit false shows the toast; true and null do nothing.
            o1 as Boolean?
            if (o1 == false) {
                ToastHelper.showDefaultIconToast(
                    context as AvatarStyleResultActivity,
                    context.getString(R.string.str_no_face_is_detected),
                )
            }
            Unit
        }
        3 -> {
            o1 as AiToolsEntity
            // Tool type 11 is shown only with a live context and the feature enabled
            when {
                // The checks run in order, so RemoteConfig is consulted only for type 11 and only
                // after the context passed the null and alive checks.
                o1.toolsType != 11 -> true
                context == null || !ImageLoader.isContextAlive(context) -> false
                else -> RemoteConfig.getInstance().isFeatureEnabled(context)
            }
        }
        else -> run {
            // The text view argument is only cast and never read.
            o1 as AppCompatTextView
            (context as MiroToListActivity).selectPage(0)
            Unit
        }
    }
}
