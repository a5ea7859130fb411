/*
 * Adapts the like/dislike judge UI to the portrait result activity by filling in JudgeHelper's
 * hooks. After a choice it marks the shown stencil and shows a toast. It also remembers that the
 * reject guide was seen, and it always allows judging.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ai.photo.enhancer.photoclear.view.CustomBubbleView
import app.device.PreferenceKeys
import app.functional.CoroutineLauncher
import app.media2.JudgeHelper
import app.media2.ShowJudgeToastCoroutine
import app.prefs.PhotoPrefRepository
import app.functional.CoroutineScopes as LifecycleScopes

class BottomBarController(
    private val resultActivity: AiPortraitResultActivity, leftButton: ImageView,
    rightButton: ImageView, bottomButtons: View, toastContainer: View,
    anchorView: View, toastTitle: TextView, toastMessage: TextView,
    feedbackBubble: CustomBubbleView, hintText: TextView,
    enabled: Boolean, listener: ResultJudgeListener
) : JudgeHelper(
    resultActivity, leftButton, rightButton, bottomButtons, toastContainer, anchorView,
    toastTitle, toastMessage, hintText, enabled, feedbackBubble, listener
) {
    override fun onSelectionMade() {
        // The current stencil's id joins the activity's skippedIds; with no stencil, only the
        // toast runs.
        resultActivity.currentStencil?.also {
            resultActivity.skippedIds.add(it.stencilId)
        }
        val controller = resultActivity.bottomBarController
        // No toast is shown without an anchor view; the coroutine is tied to the scope of the
        // controller's activity.
        val toastView = controller.anchorView ?: return
        CoroutineLauncher.launch(
            LifecycleScopes.scopeOf(controller.activity),
            null,
            null,
            ShowJudgeToastCoroutine(toastView),
            3
        )
    }

    override fun onGuideVisible() {
        val repository = PhotoPrefRepository.getInstance(resultActivity)
        // The writes run once: after the flag is set, later calls return at once.
        if (repository.isHasRejectGuide()) {
            return
        } else {
            repository.rejectGuideShown = true
            PreferenceKeys.getInstance(repository.appContext).putBoolean("pb_hsrjgt", true)
        }
    }

    override fun isJudgeAllowed(): Boolean {
        return true
    }
}
