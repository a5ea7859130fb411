package app.ui.action

import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity
import videoresult.SaveCallback

/**
 * The exit dialog's save button: saves the video, then closes the dialog and either goes on with
 * [next] (when the user was moving on) or closes the result screen. A failed save leaves the
 * dialog open so the user can retry or leave.
 */
class ActionCallback(
    private val activity: BaseAiVideoResultActivity,
    private val next: (() -> Any)?
) : () -> Unit {
    override fun invoke() {
        activity.saveResult(object : SaveCallback {
            override fun onSaved(savedPath: String?) {
                if (savedPath == null) return
                activity.exitDialog?.dismiss()
                if (next != null) next.invoke() else activity.finish()
            }
        })
    }
}
