/*
 * Handles a one-argument callback for one of four targets chosen by kind. Kind 0 takes the reasons
 * picked in a face report, logs a submit event, one event per reason and a closing total, then
 * marks the activity's current path as reported. Kind 1 moves the welcome flow forward, kind 2
 * passes the InMobiNative argument to Jc_2.h and returns its result, and the default branch logs
 * save clicks and starts saving a crop edit.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.RWelcomeNative
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.tasks3.WelcomeAdFragment as WelcomePageFragment
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2
import editor.step.StepType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.Function1

class ClickHandler(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val reasons = argument as List<String>
                EventLogger.logEvent("face_view", "a_face_view_report_submit", AnalyticsLogger.logTarget)
                for (reason in reasons) {
                    EventLogger.logEvent("face_view", "a_face_view_report_choose_" + reason, AnalyticsLogger.logTarget)
                }
                EventLogger.logEvent("face_view", "a_face_view_report_choose_all", AnalyticsLogger.logTarget)
                val activity = target as AiPortraitResultActivity
                val pathArgument = activity.currentPath
                // A null or empty path skips marking, so no blank entry reaches reportedPaths and
                // the report state is not refreshed.
                if (!pathArgument.isNullOrEmpty()) {
                    activity.reportedPaths.add(pathArgument)
                    activity.updateReportState()
                }
                return Unit
            }
            1 -> {
                val view = argument as View
                // The safe cast leaves activity null when the fragment is not attached or its host
                // is another activity type, and then the click does nothing.
                val activity = (target as WelcomePageFragment).activity as? RWelcomeNative
                activity?.goToNextPage()
                return Unit
            }
            2 -> {
                val view = argument as InMobiNative
                return Jc_2.h(target as Jc_2, view)
            }
            else -> {
                val view = argument as View
                val activity = target as PhotoCropActivity
                // pendingCrop blocks repeated taps: while it is true, later clicks return at once.
                if (activity.pendingCrop) {
                    return Unit
                }
                // With step type NONE the click is ignored and pendingCrop is left unset.
                if (activity.photoEditor.stepType == StepType.NONE) {
                    return Unit
                }
                activity.pendingCrop = true
                val currentMode = activity.currentMode
                // Mode ordinals 1, 2 and 3 map to crop, rot and per; ordinal 2 gives events such
                // as a_save_click_rot_<name>, while any other ordinal maps to an empty tag and
                // logs no save events.
                val editType = when (currentMode.ordinal) {
                    1 -> "crop"
                    2 -> "rot"
                    3 -> "per"
                    else -> ""
                }
                if (editType.length != 0) {
                    AnalyticsLogger.logEvent("a_save", "a_save_click_all")
                    AnalyticsLogger.logEvent("a_save", "a_save_click_" + editType + "_" + activity.getEditTypeName())
                    AnalyticsLogger.logEvent("a_save", "a_save_click_" + editType + "_all")
                }
                // Saving runs in a coroutine on the main dispatcher, so this returns Unit before
                // the save completes.
                activity.launch(Dispatchers.Main, block = PhotoCropActivity.SaveCoroutine(activity, null))
                return Unit
            }
        }
    }
}
