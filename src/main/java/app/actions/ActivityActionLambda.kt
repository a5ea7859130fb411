/*
 * Implements a one-argument callback in which type picks one of five handlers. Type 0 opens
 * settings screens from the photo-select screen, type 1 saves all avatar results, and type 2 hides
 * the filter result tip. Type 3 opens the credits-pack dialog on the editor screen, and any other
 * type handles the outcome of an HD video save. The argument is cast to what each handler expects,
 * so type and argument must match or a ClassCastException is thrown. Type 1 is debounced by
 * ClickGuard, and types 3 and the last first check that the activity is not finishing or
 * destroyed. Every handler returns Unit.
 */
package app.actions

import ai.photo.enhancer.photoclear.RClearSetting
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import analytics.IapSourceTracker
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.avatar.repo.AnalyticsLogger
import config.UserGroupConfig
import brarelor.ui.CreditsDialog2 as CreditsPackDialog
import guard.ClickGuard
import util.IapEventLogger
import app.gartavo.HdVideoResultController
import app.gartavo.VideoFixTaskProcess
import app.device.PermissionUtils
import app.ui.util.ToastHelper
import device.ActivityUtils

/** Click and result handlers of several screens; [type] selects the handler. */
class ActivityActionLambda(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                // The clicked view is only cast as a type check and is not used afterwards.
                p1 as View
                val activity = target as MelvoNorPhotoActivity
                // Both launches run one after the other from the same activity.
                activity.startActivity(Intent(activity, RClearSetting::class.java))
                PermissionUtils.openAppSettings(activity)
                return Unit
            }
            1 -> {
                p1 as TextView
                val activity = target as AvatarResultActivity
                // Both save-all events are logged before the fast-click check, so taps the guard
                // drops are still counted. The second event is suffixed with the user's group
                // name.
                AvatarResultActivity.logEvent("a_avatar_result_saveall")
                AvatarResultActivity.logEvent("a_avatar_result_saveall_" + UserGroupConfig.getInstance().getGroupName())
                if (!ClickGuard.isFastClick(activity)) {
                    // The view model's saveAll saves every shown result (the "all" flag of this call).
                    activity.viewModel.saveAll()
                }
                return Unit
            }
            2 -> {
                p1 as View
                (target as FilterResultActivity).getTipView()?.visibility = View.GONE
                return Unit
            }
            3 -> {
                p1 as AppCompatTextView
                // The click is logged before the lifecycle check, so it is counted even while the
                // activity is closing.
                IapEventLogger.logClick("credits_pack_click")
                val activity = target as MiroToActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    IapEventLogger.logWithSource("iap_creditspop_show", "credit")
                    IapEventLogger.logShow("iap_credits_show_total")
                    IapEventLogger.logShow("iap_editor_show")
                    IapEventLogger.logShow("iap_total_show")
                    // The extra iap_totalnew_show event is sent only while
                    // AnalyticsLogger.debugEnabled is true.
                    if (AnalyticsLogger.debugEnabled) {
                        IapEventLogger.logShow("iap_totalnew_show")
                    }
                    // Any dialog already stored on the activity is dismissed before a new one is
                    // created and stored in its place, so the activity tracks at most one at a
                    // time.
                    activity.creditsDialog?.dismiss()
                    IapSourceTracker.track(activity, 1011, 3007)
                    val dialog = CreditsPackDialog.create(activity, activity.dialogListener)
                    CreditsPackDialog.showUnsecured(dialog)
                    activity.creditsDialog = dialog
                }
                return Unit
            }
            else -> {
                // The argument is the path of the saved HD file, and an empty path is treated as a
                // failed save.
                val savedPath = p1 as String
                val controller = target as HdVideoResultController
                if (!controller.activity.isFinishing && !controller.activity.isDestroyed) {
                    val process = VideoFixTaskProcess
                    // The current task is cleared and the controller's dialogs are dismissed for
                    // both outcomes, before the path is examined.
                    process.currentTask = null
                    controller.dismissDialogs()
                    val empty = TextUtils.isEmpty(savedPath)
                    val callback = controller.holder
                    if (empty) {
                        callback.showError()
                    } else {
                        val activity = callback.activity
                        // UI updates run only while the holder's activity is alive.
                        // setHdDone(true) is still called for any non-empty path, even when that
                        // activity is gone.
                        if (ActivityUtils.isAlive(activity)) {
                            activity.resultImage?.visibility = View.VISIBLE
                            activity.loadingAnimation?.visibility = View.GONE
                            // These flags mark the activity as no longer processing and its HD
                            // result as ready.
                            activity.isProcessing = false
                            activity.isHdReady = true
                            activity.resultImage?.setImageResource(2131231580)
                            val hint = activity.getString(2131952024)
                            AiVideoResultBActivity.showAdaptiveText(activity, hint, activity.resources.getInteger(2131427406))
                            // Each done and show event is logged twice: once for all videos, and
                            // once suffixed with this activity's videoId.
                            AnalyticsLogger.logVideoEvent("a_video_view_HD_done_all")
                            AnalyticsLogger.logVideoEvent("a_video_view_HD_done_" + activity.videoId)
                            AnalyticsLogger.logVideoEvent("a_video_view_hd_show_all")
                            AnalyticsLogger.logVideoEvent("a_video_view_hd_show_" + activity.videoId)
                            val message = activity.getString(2131952323)
                            ToastHelper.show(activity, message)
                        }
                        process.setHdDone(true)
                    }
                }
                return Unit
            }
        }
    }
}
