/*
 * Each instance dispatches on a fixed kind, casting target and argument for that kind, and then
 * shows an error dialog, toggles content visibility, clears feedback text, or posts an album
 * switch. Every branch returns Unit.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.adapter.VideoSelectFragment
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.callbacks5.SwitchedRunnable
import app.feedback.dialog.FeedbackInputView
import ui.listeners.ProgressController
import app.actions.ProcessDismissListener as PortraitProcessor

/**
 * Callback dispatcher chosen by [kind]:
 * 0 face select processing error, 1 avatar result content visibility,
 * 2 clearing the feedback input, other values the album change on the photo list.
 */
class ViewStateCallback(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // The argument is only checked to be Unit.
                p1 as Unit
                val activity = target as MelvoNorPhotoActivity
                // The loading view is hidden before the error event is logged and the dialog is
                // shown.
                activity.loadingView.value?.visibility = View.GONE
                EventLogger.logEvent(
                    "process",
                    "process_error_show_avatar_img",
                    AnalyticsLogger.debugEnabled,
                )
                val registry = ProgressController
                registry.create(activity, false, PortraitProcessor()).show(0, true)
                Unit
            }
            1 -> {
                // A null flag is ignored; true shows the content view and false removes it from
                // layout.
                val show = p1 as Boolean?
                if (show != null) {
                    val activity = target as AvatarResultActivity
                    activity.contentView?.visibility = if (show) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                Unit
            }
            2 -> {
                p1 as AppCompatImageView
                val view = target as FeedbackInputView
                // Setting an empty string clears the input, and a null editor skips it.
                view.editor?.setText("")
                Unit
            }
            else -> {
                // This is a non-null cast, so a null argument throws here.
                val inSelect = p1 as Boolean
                val fragment = target as VideoSelectFragment
                // The switch is posted to the recycler view's queue and skipped when recyclerView
                // is null, yet the event below is still logged.
                fragment.recyclerView?.post(SwitchedRunnable(2, fragment, inSelect))
                // Only a false value logs the album change event.
                if (!inSelect) {
                    EventLogger.logEvent(
                        "img_list",
                        "a_img_list_album_change_click",
                        AnalyticsLogger.debugEnabled,
                    )
                }
                Unit
            }
        }
    }
}
