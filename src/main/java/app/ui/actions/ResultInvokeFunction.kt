/*
 * One Function0 whose behaviour is picked by kind. Kind 0 tears down the enhance progress and
 * resets the compare animator. Kind 1 returns what ResultIntentReader reads from the activity's
 * intent. Any other kind returns a MediaHelper for the fragment's context.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import intentdata.ResultIntentReader
import media.MediaHelper
import app.adapter.VideoSelectFragment

// One handler class for several callbacks; `kind` selects the behaviour.
class ResultInvokeFunction(
    val target: Any?,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val activity = target as ResultCShowActivity
            val progress = activity.enhanceProgress
            if (progress != null) {
                // Pending tip rotations are removed before the reference is dropped, so they no
                // longer run on the handler.
                progress.handler.removeCallbacks(progress.tipRotator)
            }
            activity.enhanceProgress = null
            val animator = activity.compareAnimator
            animator.progress = 0.0f
            animator.startValue = 0.0f
            // Because cancel runs before removeAllListeners, current listeners still receive the
            // cancel and end callbacks.
            animator.animator?.cancel()
            animator.animator?.removeAllListeners()
            animator.animator?.setCurrentFraction(0.0f)
            Unit
        }
        1 -> {
            ResultIntentReader.read((target as RestoreResultActivity).intent)
        }
        else -> {
            val context = (target as VideoSelectFragment).context
            // Returns null when the fragment has no context.
            if (context != null) MediaHelper(context) else null
        }
    }
}
