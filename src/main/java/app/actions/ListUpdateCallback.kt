/*
 * Each instance dispatches on a fixed kind, casting target and argument for that kind, and then
 * pushes change ranges to an adapter, reports a pending show, opens a popup menu or the terms
 * screen, or cancels a hint dialog. Every branch returns Unit.
 */
package app.actions

import ai.photo.enhancer.photoclear.RTerm
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.album.ui.FaceActionCallback
import app.avatar.repo.AnalyticsLogger
import app.dialog2.HintDialog
import app.photo.NotifyItemRangeData
import app.widget.TooltipPopup.PopupHelper

/**
 * Callback dispatcher chosen by [kind]:
 * 0 face select photo list changes, 1 avatar result pending show, 2 album more menu,
 * 3 opening the terms page, other values the hint dialog cancel.
 */
class ListUpdateCallback(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val data = p1 as List<NotifyItemRangeData>?
                if (data != null) {
                    // Each item maps straight to notifyItemRangeChanged with its start, count and
                    // payload, and a null list or a null adapter means no update happens.
                    for (item in data) {
                        val activity = target as MelvoNorPhotoActivity
                        activity.photoAdapter?.notifyItemRangeChanged(
                            item.positionStart,
                            item.itemCount,
                            item.payload,
                        )
                    }
                }
                Unit
            }
            1 -> {
                val show = p1 as Boolean?
                if (show != null) {
                    val activity = target as AvatarResultActivity
                    // pendingShow is cleared before reportShow, so the report happens at most once
                    // until something sets the flag again.
                    if (activity.pendingShow) {
                        activity.pendingShow = false
                        activity.reportShow(show)
                    }
                }
                Unit
            }
            2 -> {
                val view = p1 as View
                val activity = target as AlbumListActivity
                // Both events are logged on every tap, before the popup opens.
                AnalyticsLogger.logImgList("img_list_more_click_face")
                AnalyticsLogger.logImgList("img_list_more_click_all")
                // The popup is anchored to the tapped view, and its callback is bound to the
                // activity.
                PopupHelper.show(
                    view.context,
                    view,
                    true,
                    FaceActionCallback(activity),
                )
                Unit
            }
            3 -> {
                p1 as AppCompatTextView
                val activity = target as MiroToActivity
                // An explicit Intent opens the terms screen on top of the current activity.
                activity.startActivity(Intent(activity, RTerm::class.java))
                Unit
            }
            else -> {
                p1 as View
                val dialog = target as HintDialog
                // This mirrors the confirm path: dismiss first, then call onCancel, and the
                // listener cast throws if the listener is null.
                dialog.dismiss()
                (dialog.listener as HintDialog.HintDialogListener).onCancel()
                Unit
            }
        }
    }
}
