package videoresult

import ai.photo.enhancer.photoclear.video.d_result.BaseAiVideoResultActivity

/**
 * The exit dialog's leave button: goes on with [next] without saving when the user was moving on,
 * otherwise closes the result screen.
 */
class ExitDialogListener(
    private val activity: BaseAiVideoResultActivity,
    private val next: (() -> Any)?
) : () -> Unit {
    override fun invoke() {
        if (next != null) next.invoke() else activity.finish()
    }
}
