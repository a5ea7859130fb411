/*
 * A single-argument callback that runs one of five actions chosen by actionType. Each branch casts
 * both actionTarget and the argument to the types it expects, so a mismatch throws
 * ClassCastException. Only branch 3 returns a computed value; every other branch returns Unit.
 */
package app.effects.gradient

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.view.MelvoNorView
import android.graphics.Bitmap
import android.view.View
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.result.ui.EnhanceCardPopup
import com.inmobi.media.S5_2
import org.json.JSONObject

class MultiActionFunction(
    val actionTarget: Any,
    val actionType: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        val target = actionTarget
        when (actionType) {
            0 -> {
                val v = arg as View
                val targetView = target as MelvoNorView
                // Only the onFaceDeselected notification is sent; the selection state is left
                // unchanged.
                targetView.faceClickListener?.onFaceDeselected()
                return Unit
            }
            1 -> {
                val v = arg as View
                val targetDialog = target as EnhanceCardPopup
                val config = targetDialog.listener
                val activity = targetDialog.hostActivity
                val isPortrait = ResultCShowActivity.initialZero
                // Maps style 1 to portrait, 2 to group and 3 to airestore; any other style gives
                // an empty string.
                val styleSource: String = if (targetDialog.style == 1) "portrait" else if (targetDialog.style == 2) "group" else if (targetDialog.style == 3) "airestore" else ""
                // The four view events are logged only for a known style. For example, with style
                // 2 and a process tag of T, they are ..._T_group, ..._T_all, ..._all_group and
                // ..._all_all.
                if (styleSource.length > 0) {
                    AnalyticsLogger.logView("a_view_mode_pop_click_" + ProcessTypes.getProcessTag(activity.currentType) + "_" + styleSource)
                    AnalyticsLogger.logView("a_view_mode_pop_click_" + ProcessTypes.getProcessTag(activity.currentType) + "_all")
                    AnalyticsLogger.logView("a_view_mode_pop_click_all_" + styleSource)
                    AnalyticsLogger.logView("a_view_mode_pop_click_all_all")
                }
                // The listener callback runs and the popup is dismissed for every style, whether
                // or not anything was logged.
                config.callback.invoke()
                targetDialog.dismiss()
                return Unit
            }
            2 -> {
                val e = arg as Throwable
                val targetPanel = target as AutoOrManualBeautifyPanel
                // On an error, this only hides the panel's loading indicator.
                targetPanel.setLoadingVisible(false)
                return Unit
            }
            3 -> {
                val s = arg as JSONObject
                val targetInstance = target as S5_2
                // Returns whatever S5_2.a produces for this instance and the JSON argument.
                return S5_2.a(targetInstance, s)
            }
            else -> {
                val bitmap = arg as Bitmap
                val disposable = EPhotoEditorView.ZERO_OFFSET
                val targetView = target as EPhotoEditorView
                val preview = targetView.lookupPreview
                // The bitmap is set only when lookupPreview is non-null; otherwise it is dropped.
                preview?.setImage(bitmap)
                return Unit
            }
        }
    }
}
