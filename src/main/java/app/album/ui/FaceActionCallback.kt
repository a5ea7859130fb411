/*
 * Handles the portrait picker tooltip. onAction shows a toast built from a string resource and
 * logs two report clicks. onDismiss opens a ButtonDialog wired to BlockDialogListener, attaches
 * FaceBlockDismissListener and logs two block events; a single BooleanRef is handed to both
 * listeners.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AiPortraitSelectPhotoFragment
import app.avatar.repo.AnalyticsLogger
import app.ui.dialog.ButtonDialog
import app.ui.util.ToastHelper
import app.widget.TooltipPopup
import kotlin.jvm.internal.Ref

internal class FaceActionCallback(private val fragment: AiPortraitSelectPhotoFragment) : TooltipPopup.ActionListener {
    override fun onAction() {
        val activity = fragment.activity
        if (activity != null) {
            ToastHelper.showAlternateIconToast(activity, fragment.getString(2131952829))
        }
        // Both events are logged even when the activity is gone and no toast appears.
        AnalyticsLogger.logImgList("img_list_report_click_face")
        AnalyticsLogger.logImgList("img_list_report_click_all")
    }

    override fun onDismiss() {
        // A new flag for each dismissal; the dialog listener and the dismiss listener receive this
        // same instance, so they read and write one shared value.
        val handled = Ref.BooleanRef()
        val activity = fragment.activity
        if (activity != null) {
            val dialog = ButtonDialog(activity)
            dialog.listener = BlockDialogListener(handled, fragment, activity)
            dialog.initContent()
            dialog.show()
            dialog.setOnDismissListener(FaceBlockDismissListener(handled))
        }
        // Logged whether or not a dialog could be shown.
        AnalyticsLogger.logImgList("img_list_block_click")
        AnalyticsLogger.logEvent("face_block", "a_face_block_show")
    }
}
