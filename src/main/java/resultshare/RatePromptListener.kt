package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.callbacks.BooleanCallback

/** Hears the share page's ask prompt: it was shown, and (when answered) whether the user liked the result. */
class RatePromptListener(private val activity: NewResultShareActivity) : BooleanCallback {
    override fun onResult(result: Boolean?) {
        activity.ratePromptShown = true
        if (result != null) {
            activity.askAnswered = true
            activity.askRejected = !result
        }
    }
}
