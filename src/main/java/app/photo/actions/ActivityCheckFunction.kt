/*
 * Runs one of four checks or actions as a no-argument function selected by mode, casting the
 * stored activity to the screen type that mode expects. Mode 0 returns a Boolean built from the
 * result type and a remote-config switch. Mode 2 returns a new KeyboardHelper bound to the
 * activity. Mode 1 and the default log events and return Unit. Depending on permission state or
 * saved state, they finish the screen, show a dialog, or launch photo selection.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.os.Build
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.device.KeyboardHelper
import app.device.PermissionUtils
import avatar.ui.PermissionRationaleDialog
import app.avatar2.ActivityHolder
import brarelor.ui.StatusDialog
import result.DismissCallback

class ActivityCheckFunction(private val activity: BaseActivity, private val mode: Int) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            // True only when the result type equals the special value and remote config enables
            // that type. Short-circuit evaluation means the config is not read when the type
            // differs.
            0 -> {
                val resultFlag = NewResultShareActivity.Launcher
                (activity as NewResultShareActivity).resultType == 1123341 &&
                    RemoteConfig.instance.get().isSpecialTypeEnabled()
            }
            1 -> {
                val fromValue = AvatarProcessActivity.DEFAULT_FROM
                EventLogger.logEvent("avatar", "a_avatar_process_hide_click", AnalyticsLogger.debugEnabled)
                val avatarActivity = activity as AvatarProcessActivity
                // pendingResult is set to 2 before branching, so it is recorded even when neither
                // permission branch below acts.
                avatarActivity.pendingResult = 2
                val permissions = PermissionUtils.storagePermissions
                // Notification permission is requested at runtime only from API 33. So below 33,
                // or when permission is already granted, the screen finishes at once with result
                // 400.
                if (PermissionUtils.hasNotificationPermission(avatarActivity) ||
                    Build.VERSION.SDK_INT < 33
                ) {
                    avatarActivity.finishWithResult(400)
                } else if (PermissionUtils.getNotificationPermissionState(avatarActivity) == 3) {
                    PermissionRationaleDialog(
                        avatarActivity,
                        ActivityHolder(avatarActivity)
                    ).also { dialog ->
                        dialog.initContent()
                        dialog.show()
                        EventLogger.logEvent("avatar", "a_avatar_notify_show", AnalyticsLogger.debugEnabled)
                    }
                }
                Unit
            }
            2 -> {
                KeyboardHelper(activity as BrareLorActivity)
            }
            else -> {
                val companion = BrareLorResultActivity.Companion
                EventLogger.logEvent("brarelor", "brarelor_results_change", AnalyticsLogger.debugEnabled)
                val editorActivity = activity as BrareLorResultActivity
                // A null savedResult means nothing was saved yet, so the unsaved-result dialog is
                // shown instead of moving on.
                if (editorActivity.savedResult == null) {
                    EventLogger.logEvent("brarelor", "brarelor_results_unsaved_show_change", AnalyticsLogger.debugEnabled)
                    EventLogger.logEvent("brarelor", "brarelor_results_unsaved_show_all", AnalyticsLogger.debugEnabled)
                    val hasDialog = editorActivity.unsavedDialog
                    // Keeps a single dialog per activity. It is created at most once, and
                    // showDialog is skipped while it is already showing, so dialogs never stack.
                    if (hasDialog == null || hasDialog.dialog?.isShowing != true) {
                        if (hasDialog == null) {
                            editorActivity.unsavedDialog = StatusDialog(editorActivity, 4, DismissCallback(editorActivity))
                        }
                        editorActivity.unsavedDialog?.showDialog()
                    }
                } else {
                    val dialogFlag = SelectPhotoActivity.DEFAULT_VALUE
                    // When a result has been saved, the user goes straight to photo selection,
                    // started from this activity.
                    SelectPhotoActivity.Launcher.startWithProcessData(editorActivity)
                }
                Unit
            }
        }
    }
}
