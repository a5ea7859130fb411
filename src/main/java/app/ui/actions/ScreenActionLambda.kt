/*
 * Dispatches on kind like a single callback. Kind 0 returns a portrait result screen to the first
 * uploaded image and clears its face selection. Kind 1 selects the plan view passed as p on a
 * purchase screen. Any other kind dismisses a dialog controller. Every branch returns Unit, and a
 * target or p of the wrong type throws at its cast.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import app.avatar.repo.AnalyticsLogger
import android.view.View
import app.context.AppContextHolder
import app.sheet.BaseDialogController

class ScreenActionLambda(
    private val kind: Int,
    private val target: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            AnalyticsLogger.logEvent("face_view", "a_face_view_origin", AppContextHolder.context)
            val activity = target as AiPortraitResultActivity
            // Setting the index to -1 clears the selection. Only the item that was selected before
            // is redrawn, and nothing is redrawn when no item was selected.
            activity.faceAdapter?.let { adapter ->
                val current = adapter.selectedIndex
                adapter.selectedIndex = -1
                if (current >= 0) adapter.notifyItemChanged(current)
            }
            activity.closeButton.value?.visibility = View.VISIBLE
            activity.retryButton?.isEnabled = false
            // A null first upload path skips showResult, but the close, retry, selection and save
            // button changes below still apply.
            activity.portraitModel?.let { model ->
                val path = model.uploadFilePaths[0]
                if (path != null) {
                    activity.showResult(path, false)
                }
            }
            activity.faceSelectionView.setSelectionVisible(false)
            activity.saveButton()?.visibility = View.GONE
            Unit
        }
        1 -> {
            val activity = target as AIapActivity
            // The second argument, true, is passed on every call from this listener.
            activity.selectPlan(p as View, true)
            Unit
        }
        else -> {
            (target as BaseDialogController).dismissDialog()
            Unit
        }
    }
}
