/*
 * Implements a one-argument callback with six handlers chosen by type. Type 0 handles back on the
 * photo-select screen, type 1 refreshes the avatar result list, type 2 is the filter result save
 * button, type 3 reapplies the retouch preview transform, type 4 saves on the restore result, and
 * any other type launches a coroutine on the video task scope. Each handler casts id and the
 * argument to what it needs, and each returns Unit. The filter save handler first checks for a
 * running save, then chooses between saving directly, a pro unlock or the save-option dialog, and
 * finally counts saves per filter name for analytics. A private helper object reads the user group
 * name for one of those events.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import app.analytics.EventLogger
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.avatar.repo.AnalyticsLogger
import ai.photo.enhancer.photoclear.AdPolicy as SaveDialogConfig
import app.result.ui.SecureNoticeDialog as SaveOptionDialog
import guard.ClickGuard
import kotlinx.coroutines.launch
import app.gartavo.VideoFixTaskProcess
import app.gartavo.TrySetTaskNotShowCoroutine
import app.photo.InstanceHolder
import report.EventReporter
import retouch.RetouchManager
import filterui.SaveDialogListener
import text.EventNameFormatter

/** Click handlers of several screens; [type] selects the handler. */
class ActivityClickLambda(
    private val id: Any,
    private val type: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                p1 as View
                // The back tap is logged and the activity is finished straight away, with no
                // confirmation step.
                EventLogger.logEvent("avatar", "a_avatar_img_back", AnalyticsLogger.debugEnabled)
                (id as MelvoNorPhotoActivity).finish()
                return Unit
            }
            1 -> {
                // A null holder is ignored. Any non-null holder triggers a full adapter refresh,
                // whatever it contains.
                val holder = p1 as InstanceHolder?
                if (holder != null) {
                    (id as AvatarResultActivity).adapter?.notifyDataSetChanged()
                }
                return Unit
            }
            2 -> {
                p1 as View
                val activity = id as FilterResultActivity
                if (!ClickGuard.isFastClick(activity)) {
                    // view_save is reported only when EventLogger has an application set, but the
                    // rest of the handler runs either way.
                    val app = EventLogger.application
                    if (app != null) {
                        EventReporter.report(app, "view_save")
                    }
                    // The panel collapses and the tips hide before the busy check, so they change
                    // even when a save is already running.
                    activity.getPanelController().setExpanded(false)
                    activity.hideTips()
                    val loading = activity.loadingOverlay
                    // A save is already running while the loading view is shown.
                    if (loading == null || loading.visibility != View.VISIBLE) {
                        // Filters in freeFilters always save at once. Other filters go through the
                        // refreshed ad policy, and when shouldShowAd is false they also save at
                        // once.
                        if (activity.freeFilters.contains(activity.currentFilter)) {
                            activity.saveResult()
                        } else {
                            SaveDialogConfig.refresh()
                            if (SaveDialogConfig.shouldShowAd(activity)) {
                                // isProResult returns a nullable Boolean. True opens the pro
                                // unlock, false shows the save-option dialog, and null does
                                // nothing, so no save starts.
                                when (activity.isProResult()) {
                                    true -> FilterResultActivity.showProUnlock(activity, 38, 1007, 24, 8)
                                    false -> {
                                        // The save-option dialog is created and prepared once per
                                        // activity, then reused on later taps.
                                        if (activity.saveOptionDialog == null) {
                                            val dialog = SaveOptionDialog(activity, SaveDialogListener(activity))
                                            dialog.prepare()
                                            activity.saveOptionDialog = dialog
                                        }
                                        // For example, with a filter applied, the first event is
                                        // a_view_save_show_filters_Y.
                                        val flag = if (activity.isFilterApplied()) "Y" else "N"
                                        AnalyticsLogger.logSaveEvent("a_view_save_show_filters_$flag")
                                        AnalyticsLogger.logSaveEvent("a_view_save_show_all_$flag")
                                        AnalyticsLogger.logSaveEvent("a_view_save_show_all")
                                        activity.saveOptionDialog?.showContent()
                                    }
                                    null -> {}
                                }
                            } else {
                                activity.saveResult()
                            }
                        }
                        // The counting below runs after every branch above, including when only a
                        // dialog was shown or nothing was started.
                        val name = activity.getFilterName()
                        if (name != null) {
                            // A null isProResult counts as free, since only an explicit true gives
                            // pro.
                            val kind = if (activity.isProResult() == true) "pro" else "free"
                            val map = activity.saveCountMap
                            // count is the number of earlier saves of this filter. The first save
                            // logs _0 and stores 1, and the second logs _1 and stores 2.
                            val count = map[name] ?: 0
                            map[name] = count + 1
                            // The eight events cover every combination of kind or all, filter name
                            // or all, and count or all.
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_${kind}_${EventNameFormatter.format(name)}_$count")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_all_${EventNameFormatter.format(name)}_$count")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_${kind}_all_$count")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_${kind}_${EventNameFormatter.format(name)}_all")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_all_all_$count")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_all_${EventNameFormatter.format(name)}_all")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_${kind}_all_all")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_all_all_all")
                            AnalyticsLogger.logFilterEvent("a_filters_view_save_" + UserGroupConfigAccess.groupName())
                        }
                    }
                }
                return Unit
            }
            3 -> {
                p1 as Context
                // The Context argument is only type-checked. The preview's current matrix is
                // passed back into its own applyTransform with true.
                val manager = id as RetouchManager
                (manager.previewView as ui.drawing.DrawingOverlayView).let { it.applyTransform(it.getCurrentMatrix(), true) }
                return Unit
            }
            4 -> {
                p1 as LinearLayout
                val activity = id as RestoreResultActivity
                // Both events and the save run only when the click passes the fast-click guard.
                if (!ClickGuard.isFastClick(activity)) {
                    RestoreResultActivity.logEvent("save_all")
                    // Mode 0 logs as save_img; any other mode logs as save_view.
                    // This version's restore screen restores images only (its params carry no
                    // view mode), so the save is always logged as save_img.
                    RestoreResultActivity.logEvent("save_" + "img")
                    // saveRestoredImage prepares and starts the save in one call.
                    activity.saveRestoredImage()
                }
                return Unit
            }
            else -> {
                // The throwable (null on a normal completion) is only type-checked; the function
                // held in id is passed to the coroutine launched on the task scope.
                p1 as Throwable?
                @Suppress("UNCHECKED_CAST")
                VideoFixTaskProcess.scope.launch(
                    block = TrySetTaskNotShowCoroutine(id as () -> Unit)
                )
                return Unit
            }
        }
    }
}

/**
 * The group name is read from the UserGroupConfig singleton on each call, so the event uses the
 * value current at save time.
 */
private object UserGroupConfigAccess {
    fun groupName(): String = config.UserGroupConfig.getInstance().getGroupName()
}
